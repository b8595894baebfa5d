/*
 * Carries one loaded/total snapshot from the download thread to the listener on the task's handler
 * thread.
 */
package com.solvotec.update;

class ProgressNotifier implements Runnable {
    final DownloadTask download;
    final long loaded;
    final long total;

    ProgressNotifier(DownloadTask download, long loaded, long total) {
        this.download = download;
        this.loaded = loaded;
        this.total = total;
    }

    @Override
    public void run() {
        // The snapshot values are fixed at posting time, so a queued update can show a lower count
        // than the thread has already written.
        if (this.download.listener != null) {
            this.download.listener.onProgress(this.download.url, this.loaded, this.total);
        }
    }
}
