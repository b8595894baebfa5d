/*
 * Reports a failed download to the callback's listener as onStatus code 1 with zero version and
 * size. Nothing happens if the listener is null.
 */
package net.galnovo.tifa.resource;

class NotifyDownloadErrorTask implements Runnable {
    final DownloadCallback callback;

    NotifyDownloadErrorTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onStatus(1, false, 0, 0);
        }
    }
}
