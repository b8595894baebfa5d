/*
 * Final main-thread step of a deploy, posted after config and style are loaded. The listener is
 * called without a null check, so it must be non-null.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class DeployCompleteTask implements Runnable {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    DeployCompleteTask(ResourceManager manager,OnResourceDeployListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onResourceDeployComplete();
    }
}
