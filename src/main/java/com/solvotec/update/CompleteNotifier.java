/*
 * Delivers a finished download to the task's listener when posted to the task's handler.
 */
package com.solvotec.update;

class CompleteNotifier implements Runnable {
    final DownloadTask download;

    CompleteNotifier(DownloadTask download) {
        this.download = download;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it was posted, so a listener cleared in
        // between receives nothing.
        if (this.download.listener != null) {
            this.download.listener.onComplete(this.download.url, this.download.path);
        }
    }
}
