/*
 * Passes a percentage from 0 to 100 from the copy thread to the listener's progress method on the
 * main thread, together with the task's URL.
 */
package net.galnovo.tifa.webview.plugin.file;

class ProgressNotifyTask implements Runnable {
    final DownloaderTask.StreamCopyTask copyTask;
    final int progress;

    ProgressNotifyTask(DownloaderTask.StreamCopyTask copyTask, int progress) {
        this.copyTask = copyTask;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (copyTask.getTask().listener != null) {
            copyTask.getTask().listener.progress(copyTask.getTask().url, progress);
        }
    }
}
