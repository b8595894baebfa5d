/*
 * Passes one download progress value, unchanged, from CheckUpdateCallback.onProgress to the deploy
 * listener on the main thread.
 */
package net.galnovo.tifa.resource;

class DownloadProgressTask implements Runnable {
    final CheckUpdateCallback callback;
    final int progress;

    DownloadProgressTask(CheckUpdateCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.callback.listener.onDownloadResourceProgressChange(this.progress);
    }
}
