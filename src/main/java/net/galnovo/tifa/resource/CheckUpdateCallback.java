/*
 * Ends a deploy after the update check. Status, start, progress and download-result events become
 * main-thread tasks for the listener. onComplete itself copies a downloaded archive into the work
 * path and re-verifies the manifest before finishing or redeploying.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.util.LOG;

/**
 * Relays ResourceUpdater update events to the deploy listener, posting each one to the main
 * thread.
 */
class CheckUpdateCallback implements ResourceUpdater.UpdateListener {


    final ResourceManager manager;
    final OnResourceDeployListener listener;

    CheckUpdateCallback(ResourceManager manager, OnResourceDeployListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onStatus(int retCode, boolean hasUpdate, long updateVersion, long resSize) {
        LOG.d(ResourceManager.TAG, "[ResourceManager] checkUpdate complete errorCode:" + retCode +
                ", hasUpdate:" + hasUpdate + ", resSize:" + resSize);
        // Only the event is posted here. Whether the deploy ends now is decided on the main thread
        // by CheckUpdateCompleteTask.
        manager.mainHandler.post(new CheckUpdateCompleteTask(this, retCode, hasUpdate, updateVersion, resSize));
    }

    @Override
    public void onStart() {
        LOG.d(ResourceManager.TAG, "[ResourceManger] onDownloadStart");
        manager.mainHandler.post(new DownloadStartTask(this));
    }

    @Override
    public void onProgress(int progress) {
        LOG.d(ResourceManager.TAG, "[ResourceManger] onDownloadProgress:" + progress);
        manager.mainHandler.post(new DownloadProgressTask(this, progress));
    }

    @Override
    public void onComplete(boolean success, String resourcePath) {
        LOG.d(ResourceManager.TAG, "[ResourceManger] onDownloadComplete: isSuc" + success +
                ", downloadPath:" + resourcePath);
        // The download result is posted before the copy and verify below. Those run on whichever
        // thread called onComplete.
        manager.mainHandler.post(new DownloadCompleteTask(this, success));
        if (success) {
            // Extracts the archive over the work path and overwrites any reserved entries held in
            // preferences, so the verify below sees the new manifest and sign.
            manager.copyUpdatedResources(resourcePath, listener);
            //检查新的资源包是否清单合法
            boolean hasValid = manager.verifyManifest();
            if (!hasValid) {
                //不合法情况需要重新部署资源
                LOG.d(ResourceManager.TAG, "[ResourceManager] manifest has be changed redeloy all resource");
                // Trace: the new manifest is still stored, so the DeployTask skips the assets
                // copy, fails verification again, then clears everything and redeploys from
                // assets.
                manager.deployResource(listener);
            } else {
                LOG.d(ResourceManager.TAG, "[ResourceManger] onResourceDeployComplete");
                manager.notifyResourceDeployComplete(listener);
            }
        } else {
            //下载失败，使用原先资源。
            LOG.d(ResourceManager.TAG, "[ResourceManger] onResourceDeployComplete");
            manager.notifyResourceDeployComplete(listener);
        }

    }



}
