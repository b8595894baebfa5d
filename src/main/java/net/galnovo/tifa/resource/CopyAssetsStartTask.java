/*
 * Main-thread task posted at the start of copyAssetsResources to report that the built-in archive
 * copy is beginning. A null listener is skipped.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyAssetsStartTask implements Runnable {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    CopyAssetsStartTask(ResourceManager manager,OnResourceDeployListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCopyAssetsResourceStart();
        }
    }
}
