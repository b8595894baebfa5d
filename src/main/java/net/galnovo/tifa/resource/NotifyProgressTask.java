/*
 * Hands one progress value from a copy task to its listener's onProgress unchanged. A null
 * listener is skipped.
 */
package net.galnovo.tifa.resource;

class NotifyProgressTask implements Runnable {
    final ResourceUpdater.StreamCopyTask task;
    final int progress;

    NotifyProgressTask(ResourceUpdater.StreamCopyTask task, int progress) {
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
