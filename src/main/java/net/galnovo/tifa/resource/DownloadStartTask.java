/*
 * Tells the deploy listener, on the main thread, that the update download has started.
 */
package net.galnovo.tifa.resource;

class DownloadStartTask implements Runnable {
    final CheckUpdateCallback callback;

    DownloadStartTask(CheckUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.onDownloadResourceStart();
    }
}
