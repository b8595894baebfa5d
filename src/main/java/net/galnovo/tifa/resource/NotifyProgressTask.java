package net.galnovo.tifa.resource;

class NotifyProgressTask implements Runnable {
    final ResourceManager2.StreamCopyTask task;
    final int progress;

    NotifyProgressTask(ResourceManager2.StreamCopyTask task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onProgress(progress);
        }
    }
}
