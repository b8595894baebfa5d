package net.galnovo.tifa.resource;

import java.io.File;

class NotifyCompleteTask implements Runnable {
    final File file;
    final ResourceManager2.StreamCopyTask task;

    NotifyCompleteTask(ResourceManager2.StreamCopyTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onComplete(true, file.getAbsolutePath());
        }
    }
}
