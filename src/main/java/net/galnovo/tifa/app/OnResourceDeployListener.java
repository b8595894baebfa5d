/*
 * Receives the progress of a resource deployment as start and complete pairs for each stage:
 * copying bundled assets, checking for updates, downloading, copying the update and verifying. The
 * sequence ends with onResourceDeployComplete. The check and download results use the same numeric
 * codes, 0 and 1.
 */
package net.galnovo.tifa.app;

public interface OnResourceDeployListener {

    public static final int ERROR_CODE_CHECK_UPDATE_SUCCESS = 0;

    public static final int ERROR_CODE_CHECK_UPDATE_FAIL = 1;


    public static final int ERROR_CODE_DOWNLOAD_SUCCESS = 0;

    public static final int ERROR_CODE_DOWNLOAD_FAIL = 1;


    void onCopyAssetsResourceStart();

    void onCopyAssetsResourceComplete();

    void onCheckUpdateStart();

    // errorCode = 0: 成功
    // errorCode = 1: 失败
    void onCheckUpdateComplete(int errorCode, boolean needUpdate, long currentVersion, long remoteResourceVersion);

    void onDownloadResourceStart();

    void onDownloadResourceProgressChange(int downloadProgress);

    // errorCode = 0: 成功
    // errorCode = 1: 失败
    void onDownloadResourceComplete(int errorCode);

    void onCopyUpdateResourceStart();

    void onCopyUpdateResourceComplete();

    void onVerifyResourceStart();

    void onVerifyResourceComplete(boolean verifySuccess);

    void onResourceDeployComplete();
}
