/*
 * Reports a failure as onStatus code 0 with success false and zero version and size. The listener
 * must be non-null, because it is called without a check.
 */
package net.galnovo.tifa.resource;

class ReportFailureTask implements Runnable {
    final ResourceUpdater manager;
    final ResourceUpdater.UpdateListener listener;

    ReportFailureTask(ResourceUpdater manager, ResourceUpdater.UpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStatus(0, false, 0, 0);
    }
}
