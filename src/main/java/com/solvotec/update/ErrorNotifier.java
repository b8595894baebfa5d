/*
 * Delivers a download failure to the task's listener on the task's handler thread.
 */
package com.solvotec.update;

class ErrorNotifier implements Runnable {
    final DownloadTask download;
    final int errorCode;
    final String message;

    ErrorNotifier(DownloadTask download, int errorCode, String message) {
        this.download = download;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is checked when this runs. Without a listener, the error is dropped.
        if (this.download.listener != null) {
            this.download.listener.onError(this.errorCode, this.message);
        }
    }
}
