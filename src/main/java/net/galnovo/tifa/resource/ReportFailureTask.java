package net.galnovo.tifa.resource;

class ReportFailureTask implements Runnable {
    final ResourceManager2 manager;
    final ResourceManager2.UpdateListener listener;

    ReportFailureTask(ResourceManager2 manager, ResourceManager2.UpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStatus(0, false, 0, 0);
    }
}
