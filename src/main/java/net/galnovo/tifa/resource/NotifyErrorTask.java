/*
 * Passes a caller-chosen error code to the listener's onStatus as a failure with zero version and
 * size. Nothing happens when the listener is null.
 */
package net.galnovo.tifa.resource;

class NotifyErrorTask implements Runnable {
    final ResourceUpdater manager;
    final ResourceUpdater.UpdateListener listener;
    final int error;

    NotifyErrorTask(ResourceUpdater manager, ResourceUpdater.UpdateListener listener, int error) {
        this.manager = manager;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStatus(error, false, 0, 0);
        }
    }
}
