package net.galnovo.tifa.resource;

class NotifyStartTask implements Runnable {
    final ResourceManager2 manager;
    final ResourceManager2.UpdateListener listener;

    NotifyStartTask(ResourceManager2 manager, ResourceManager2.UpdateListener listener) {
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
