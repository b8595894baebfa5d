/*
 * Delivers the update-check result to the deploy listener on the main thread. When the check
 * failed (non-zero code) or found nothing, it ends the deploy at once; otherwise completion is
 * left to CheckUpdateCallback.onComplete.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.util.LOG;

class CheckUpdateCompleteTask implements Runnable {
    final CheckUpdateCallback callback;
    final int errorCode;
    final boolean hasUpdate;
    final long updateVersion;
    final long resourceSize;

    CheckUpdateCompleteTask(CheckUpdateCallback callback, int errorCode,
                            boolean hasUpdate, long updateVersion, long resourceSize) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.hasUpdate = hasUpdate;
        this.updateVersion = updateVersion;
        this.resourceSize = resourceSize;
    }

    @Override
    public void run() {
        this.callback.listener.onCheckUpdateComplete(this.errorCode,
                this.hasUpdate, this.updateVersion, this.resourceSize);
        // Example: code 0 with hasUpdate true skips this and waits for the download to finish.
        if (this.errorCode != 0 || !this.hasUpdate) {
            LOG.d(ResourceManager.TAG, "[ResourceManager] no update go notify deploy complete");
            this.callback.manager.notifyResourceDeployComplete(this.callback.listener);
        }
    }
}
