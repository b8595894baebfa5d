/*
 * Main-thread task posted when copyUpdatedResources begins extracting a downloaded archive. It
 * reports the start to the listener, skipping a null one.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyUpdateStartTask implements Runnable {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    CopyUpdateStartTask(ResourceManager manager,OnResourceDeployListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyUpdateResourceStart();
        }
    }
}
