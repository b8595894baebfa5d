/*
 * Passes a copy task's outcome to its listener: success with the file's absolute path when a file
 * was given, or failure with a null path when it was null.
 */
package net.galnovo.tifa.resource;

import java.io.File;

class NotifyCompleteTask implements Runnable {
    final File file;
    final ResourceUpdater.StreamCopyTask task;

    NotifyCompleteTask(ResourceUpdater.StreamCopyTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            // no file: the download broke off or came short
            task.listener.onComplete(file != null, file != null ? file.getAbsolutePath() : null);
        }
    }
}
