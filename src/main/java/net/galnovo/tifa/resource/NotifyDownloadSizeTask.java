package net.galnovo.tifa.resource;

class NotifyDownloadSizeTask implements Runnable {
    final ResourceManager2 manager;
    final ResourceManager2.UpdateListener listener;
    final UpdateInfo resource;

    NotifyDownloadSizeTask(ResourceManager2 manager, ResourceManager2.UpdateListener listener, UpdateInfo resource) {
        this.manager = manager;
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void run() {
        listener.onStatus(0, true, resource.getTargetVersion(), resource.getPkgSize());
    }
}
