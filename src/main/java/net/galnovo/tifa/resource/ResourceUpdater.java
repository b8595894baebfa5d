/*
 * Checks a host URL for a newer web resource. When one exists, it downloads it with an encrypted
 * request and copies the response stream into a versioned file under the workspace's zips
 * directory on a new thread. setUrls must be called before checkUpdate, which otherwise only logs.
 * Listener notifications are posted as tasks to a main-looper handler. The flow is checkUpdate,
 * CheckUpdateResponseHandler, then dispatchResource or notifyError, then downloadResource, whose
 * DownloadCallback gets the response; copyResource then starts a StreamCopyTask.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.http.AsyncHttpClient;
import net.galnovo.tifa.util.EncryptUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StreamUtil;

import org.json.JSONObject;

/**
 * 资源管理: 负责检查更新, 和下载资源.
 */
class ResourceUpdater {
    static final String TAG = ResourceUpdater.class.getSimpleName();

    private Context context;
    private AsyncHttpClient httpClient;
    private String zipDir;

    /**
     * Tasks posted here run on the main thread, whichever thread posted them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private String hostUrl;
    private String downloadUrl;

    ResourceUpdater(Context context) {
        this.context = context;
        // A private client rather than the shared one, so the 5-second timeout (5 * 1000 ms)
        // applies only to update traffic.
        this.httpClient = new AsyncHttpClient();
        httpClient.setTimeout(5 * 1000);
        initZipDir();
    }

    private void initZipDir() {
        // The directory is computed once from TIFA's workspace path. StreamCopyTask recreates it
        // if it is missing.
        zipDir = TIFA.getTIFAWorkspacePath() + "/zips";
        File zipDirFile = new File(zipDir);
        if (!zipDirFile.exists()) {
            zipDirFile.mkdirs();
        }
    }

    void setUrls(String hostUrl, String downloadUrl) {
        this.hostUrl = hostUrl;
        this.downloadUrl = downloadUrl;
    }

    public void checkUpdate(final long curV, final String appKey, final UpdateListener listener) {
        if (!TextUtils.isEmpty(this.hostUrl) && !TextUtils.isEmpty(downloadUrl)) {
            // Example: curV 12 and appKey "k" give hostUrl + "?appKey=k&h5Version=12". Neither
            // value is URL-encoded.
            String url = hostUrl + "?appKey=" + appKey + "&h5Version=" + curV;
            LOG.d(TAG, "[ResourceManager] checkUpdate：" + curV + ", " + appKey + ", " + url);
            httpClient.get(context, url, new CheckUpdateResponseHandler(this, listener));
        } else {
            LOG.e(TAG, "you should  setup Host Url before!");
        }
    }

    void dispatchResource(final UpdateInfo resource, final UpdateListener listener) {
        // Without an update, only the failure-report task is posted and nothing is downloaded.
        // With one, the size task and then downloadResource's start task go to the same handler,
        // so the listener sees them in that order.
        if (!resource.getUpdated()) {
            mainHandler.post(new ReportFailureTask(this, listener));
        } else {
            mainHandler.post(new NotifyDownloadSizeTask(this, listener, resource));
            downloadResource(resource, listener);
        }
    }

    void notifyError(int error, UpdateListener listener) {
        mainHandler.post(new NotifyErrorTask(this, listener, error));
    }

    private String buildSignedParams(String requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestCode", requestCode);
        JSONObject requestJson = new JSONObject(params);
        // The plain text is the one-key JSON {"requestCode": code}, RSA-encrypted under the app
        // key. EncryptUtil returns null when the key or cipher fails.
        return EncryptUtil.encrypt(TIFA.getAppKey(), requestJson.toString());
    }

    private void downloadResource(final UpdateInfo resource, final UpdateListener listener) {
        LOG.d(TAG, "[ResourceManager] downloadResource");
        mainHandler.post(new NotifyStartTask(this, listener));

        String signedParams = null;
        try {
            // Encoded because the Base64 output can contain +, / and =, which would change meaning
            // in a query string.
            signedParams = "key=" + URLEncoder.encode(buildSignedParams(resource.getRequestCode()), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        String url = this.downloadUrl + "?" + signedParams;
        // The callback receives this updater, the resource and the listener, so the download
        // result can come back here.
        this.httpClient.get(this.context, url, new DownloadCallback(this, resource, listener));
    }

    final void copyResource(UpdateInfo resource, InputStream inputStream, long total, UpdateListener listener) {
        LOG.d(TAG, "total:" + total);
        // A new thread keeps the full read-and-write off the thread that delivered the response.
        new Thread(new StreamCopyTask(resource, inputStream, total, listener)).start();
    }

    /**
     * The codes this class passes to notifyError are 1 for a failed check request and 2 for a
     * reply without a data object.
     */
    public interface UpdateListener {
        void onStatus(int error, boolean hasUpdate, long updateVersion, long resSize);

        void onStart();

        void onProgress(int progressPercent);

        void onComplete(boolean updated, String resourceRootPath);
    }

    /**
     * An inner class, so it can use the updater's zipDir and mainHandler.
     */
    class StreamCopyTask implements Runnable {
        private UpdateInfo resource;
        private InputStream input;
        private long totalSize;
        UpdateListener listener;

        StreamCopyTask(UpdateInfo resource, InputStream input, long totalSize, UpdateListener listener) {
            this.resource = resource;
            this.input = input;
            this.totalSize = totalSize;
            this.listener = listener;
        }

        @Override
        public void run() {
            LOG.d(TAG, "[ResourceManager] begin copy data:" + totalSize);
            // Example: target version 7 gives the file "app7.hr" in the zips directory.
            String fileName = resource.getTargetVersion() + ".hr";
            File saveFile = new File(zipDir, "app" + fileName);
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            try {
                if (!saveFile.exists()) {
                    saveFile.createNewFile();
                }
                // FileOutputStream truncates an existing file, so an earlier copy of the same
                // version is overwritten.
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                long total = 0;

                LOG.i(TAG, "total size:" + totalSize);
                // One percent of the total, by integer division. For example, 250000 gives 2500,
                // and any total under 100 bytes or unknown gives 0.
                long progressScale = totalSize / 100;
                byte[] buffer = new byte[1024];
                int readNum;
                while ((readNum = input.read(buffer)) > 0) {
                    LOG.d(TAG, "readNum:" + readNum);
                    total += readNum;
                    fileOutputStream.write(buffer, 0, readNum);
                    // below 100 bytes or with an unknown size there is no step to report progress at
                    if (progressScale > 0 && (total % progressScale) < 1024) {
                        // Reached when the running total lies within 1024 bytes past a multiple of
                        // the step. With step 2500, totals from 2500 to 3523 qualify. Example:
                        // total 5000 of 250000 gives 5000 * 100 / 250000 = 2. Depending on read
                        // sizes, a step may report several times or not at all.
                        int progress = (int) (total * 100 / totalSize);
                        LOG.i(TAG, "update progress:" + progress);
                        mainHandler.post(new NotifyProgressTask(this, progress));
                    }
                }
                LOG.d(TAG, "readNum:" + readNum);

                // An unknown length (-1) or zero counts any finished read as complete. A stream
                // that ends short reports completion with a null file instead.
                if (total >= totalSize) {
                    Log.i(TAG, "update complete, current:" + total + " total:" + totalSize);
                    mainHandler.post(new NotifyCompleteTask(this, saveFile));
                } else {
                    mainHandler.post(new NotifyCompleteTask(this, null));
                }
                StreamUtil.closeQuietly(input);
                StreamUtil.closeQuietly(fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // I/O failures are reported through the same completion task with no file, so the
                // listener learns of them there.
                mainHandler.post(new NotifyCompleteTask(this, null));
            } catch (IOException e) {
                e.printStackTrace();
                mainHandler.post(new NotifyCompleteTask(this, null));
            }
        }
    }
}
