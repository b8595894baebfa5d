/*
 * Downloads one URL into a directory and reports start, progress, success or error to a
 * DownloadListener. execute() notifies start and issues an HTTP GET. Its DownloadResponseHandler
 * calls handleStream, which starts a thread running StreamCopyTask to write the body to disk. Each
 * later listener call is posted to a main-looper handler, and the file name is the MD5 of the URL
 * plus an extension taken from the content type.
 */
package net.galnovo.tifa.webview.plugin.file;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.client.HttpClientManager;
import net.galnovo.tifa.client.http.StreamResponseHandler;
import net.galnovo.tifa.util.ApiConfig;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.Md5Util;
import net.galnovo.tifa.util.StreamUtil;

import org.apache.http.Header;

/**
 * 下载任务
 */
class DownloaderTask {

    static final String TAG=DownloaderTask.class.getSimpleName();

    Handler handler=new Handler(Looper.getMainLooper());

    private StreamResponseHandler responseHandler=new DownloadResponseHandler(this);

    private File downloadDir;

    String url;

    DownloadListener listener;

    /**
     * The directory is created, and url and listener are stored, only when both dir and url are
     * non-empty; otherwise those fields stay null.
     */
    public DownloaderTask(String dir, String url, DownloadListener listener) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(url)) {
            downloadDir=new File(dir);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            this.url=url;
            this.listener=listener;
        }
    }

    /**
     * start() runs on the calling thread before the request is sent, unlike the other listener
     * calls.
     */
    public void execute(){
        if (listener!=null) {
            listener.start(url);
        }
        HttpClientManager.getInstance(TIFA.getApplicationContext()).getClient().get(TIFA.getApplicationContext(), url, responseHandler);
    }

    /**
     * The copy runs on a new thread instead of inside the response callback.
     */
    final void handleStream(InputStream ips, long total, Header[] headers) {
        LOG.d(TAG, "total:" + total);
        final Thread streamCopyThread = new Thread(new StreamCopyTask(ips, total, headers));
        streamCopyThread.start();
    }

    class StreamCopyTask implements Runnable{

        private InputStream ips;

        private long total;

        private Header[] headers;

        StreamCopyTask(InputStream ips, long total, Header[] headers){
            this.ips=ips;
            this.total=total;
            this.headers=headers;
        }

        DownloaderTask getTask() {
            return DownloaderTask.this;
        }

        @Override
        public void run() {
            LOG.d(TAG, "[ResourceManager] begin copy data:" + total);
            FileOutputStream fops = null;
            String type = ApiConfig.getContentType(headers);
            String ext = ApiConfig.getImageExtension(type);
            LOG.d(TAG, "onSuccess:" + type + ", " + ext);
            // The same URL always maps to the same name, so repeating a download overwrites the
            // earlier file; with no known extension the name has no dot.
            String fileName = Md5Util.md5(url) + (!TextUtils.isEmpty(ext)? "." + ext : "");
            File file = new File(downloadDir, fileName);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            try{
                if (!file.exists()) {
                    file.createNewFile();
                }
                fops = new FileOutputStream(file);
                byte[] data = new byte[1024];
                int    nreads = 0;
                LOG.i(TAG, "total size:" + total);
                long current = 0;
                // Example: a total of 204800 gives a step of 2048. With full 1024-byte reads,
                // current reaches 2048, 4096 and so on, where current % 2048 is 0, so every second
                // read posts progress 1, 2, and so on up to 100.
                long progressStep = total / 100;
                while ((nreads = ips.read(data)) > 0) {
                    LOG.d(TAG, "readNum:" + nreads);
                    current += nreads;
                    fops.write(data, 0, nreads);
                    // below 100 bytes or with an unknown size there is no step to report progress at
                    if (progressStep > 0 && current % progressStep < 1024) {
                        // Multiplying in long before dividing avoids overflow for large sizes and
                        // yields 0 to 100 while current stays within total.
                        int percent = (int) (current * 100 / total);
                        LOG.i(TAG, "update progress:" + percent);
                        handler.post(new ProgressNotifyTask(this, percent));
                    }
                }
                LOG.d(TAG, "readNum:" + nreads);
                // Success is posted only once at least total bytes have been written, and it
                // passes the file on to the listener.
                if (current >= total) {
                    Log.i(TAG, "update complete, current:" + current + " total:" + total);
                    handler.post(new SuccessNotifyTask(this, file));
                }
            } catch (Exception e) {
                LOG.e(TAG, "download error:" + e.getMessage());
                handler.post(new FailureNotifyTask(this,e));
            } finally {
                StreamUtil.closeQuietly(ips);
                StreamUtil.closeQuietly(fops);
            }
        }
    }

    /**
     * Callbacks for one download; apart from start, each one is delivered on the main thread.
     */
    public interface DownloadListener{
        void start(String url);
        void progress(String url, int progress);
        void success(String url, String file);
        void error(Throwable e);
    }

    /**
     * No-op base class, so listeners override only the events they need.
     */
    public static class SimpleDownloadListener implements DownloadListener{

        @Override
        public void start(String url) {
        }

        @Override
        public void progress(String url, int progress) {
        }

        @Override
        public void success(String url, String file) {
        }

        @Override
        public void error(Throwable e) {
        }
    }

}
