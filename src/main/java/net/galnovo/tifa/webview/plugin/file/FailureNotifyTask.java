/*
 * Delivers an exception from the stream copy to the owning task's listener; it is posted to the
 * task's main-looper handler.
 */
package net.galnovo.tifa.webview.plugin.file;

class FailureNotifyTask implements Runnable {
    final DownloaderTask.StreamCopyTask copyTask;
    final Exception exception;

    FailureNotifyTask(DownloaderTask.StreamCopyTask copyTask, Exception exception) {
        this.copyTask = copyTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        copyTask.getTask().listener.error(exception);
    }
}
