/*
 * Tells the listener the update has started by calling onStart. Nothing happens when no listener
 * was given.
 */
package net.galnovo.tifa.resource;

class NotifyStartTask implements Runnable {
    final ResourceUpdater manager;
    final ResourceUpdater.UpdateListener listener;

    NotifyStartTask(ResourceUpdater manager, ResourceUpdater.UpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
