/*
 * On the main thread, hands the listener the task's URL and the absolute path of the written file,
 * if a listener is set.
 */
package net.galnovo.tifa.webview.plugin.file;

import java.io.File;

class SuccessNotifyTask implements Runnable {
    final DownloaderTask.StreamCopyTask copyTask;
    final File file;

    SuccessNotifyTask(DownloaderTask.StreamCopyTask copyTask, File file) {
        this.copyTask = copyTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (copyTask.getTask().listener != null) {
            copyTask.getTask().listener.success(copyTask.getTask().url, file.getAbsolutePath());
        }
    }
}
