/*
 * Runnable that initialises the resource manager's config file, then its style config, and only
 * after both calls return notifies the listener on the same thread.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.resource.ResourceManager;

final class ResourceDeployTask implements Runnable {
    final OnResourceDeployListener listener;

    ResourceDeployTask(OnResourceDeployListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ResourceManager.getInstance().initConfigFile();
        ResourceManager.getInstance().initStyleConfig();
        listener.onResourceDeployComplete();
    }
}
