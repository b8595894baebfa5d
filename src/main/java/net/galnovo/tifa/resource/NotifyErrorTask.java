package net.galnovo.tifa.resource;

class NotifyErrorTask implements Runnable {
    final ResourceManager2 manager;
    final ResourceManager2.UpdateListener listener;
    final int error;

    NotifyErrorTask(ResourceManager2 manager, ResourceManager2.UpdateListener listener, int error) {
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
