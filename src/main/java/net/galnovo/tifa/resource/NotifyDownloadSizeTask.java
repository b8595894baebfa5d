/*
 * Tells the listener an update is available: onStatus code 0 with success true, the target version
 * and the package size. The listener must not be null, because run calls it without a check.
 */
package net.galnovo.tifa.resource;

class NotifyDownloadSizeTask implements Runnable {
    final ResourceUpdater manager;
    final ResourceUpdater.UpdateListener listener;
    final UpdateInfo resource;

    NotifyDownloadSizeTask(ResourceUpdater manager, ResourceUpdater.UpdateListener listener, UpdateInfo resource) {
        this.manager = manager;
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void run() {
        listener.onStatus(0, true, resource.getTargetVersion(), resource.getPkgSize());
    }
}
