/*
 * Main-thread task posted by copyAssetsResources after the built-in archive is unzipped. It tells
 * the listener the assets copy has ended and does nothing when the listener is null.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyAssetsCompleteTask implements Runnable {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    CopyAssetsCompleteTask(ResourceManager manager,OnResourceDeployListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyAssetsResourceComplete();
        }
    }
}
