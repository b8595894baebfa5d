/*
 * Reports a finished download to the listener on the main thread, turning the success flag into a
 * code: 0 for success, 1 for failure.
 */
package net.galnovo.tifa.resource;

class DownloadCompleteTask implements Runnable {
    final CheckUpdateCallback callback;
    final boolean success;

    DownloadCompleteTask(CheckUpdateCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        int retCode = this.success ? 0 : 1;
        this.callback.listener.onDownloadResourceComplete(retCode);
    }
}
