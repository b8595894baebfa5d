/*
 * Downloads a URL to a file on a background thread, resuming from the bytes already on disk.
 * Progress, completion and errors are posted back through a Handler as ProgressNotifier,
 * CompleteNotifier and ErrorNotifier. Call setListener before start so onStart is delivered. The
 * started and cancelled flags are shared between the caller and the worker thread.
 */
package com.solvotec.update;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.galnovo.tifa.util.LOG;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements Runnable {
    static final String logTag = DownloadTask.class.getSimpleName();
    DownloadListener listener;
    String url;
    String path;
    /**
     * These flags are volatile because the worker thread writes started and reads cancelled while
     * other threads do the opposite.
     */
    private volatile boolean started;
    private volatile boolean cancelled;
    /**
     * The Handler binds to the Looper of the thread that constructs the task, so that thread must
     * have one. All listener callbacks except onStart run there.
     */
    private Handler handler = new Handler();
    private HttpClient httpClient;

    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long loaded, long total);

        void onComplete(String url, String path);

        void onError(int errorCode, String message);
    }

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
        this.httpClient = new DefaultHttpClient();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        LOG.d(logTag, "start:" + this.url);
        // This guard stops a second worker thread from starting. started resets on complete or
        // error, so a finished task can be started again.
        if (!this.started) {
            if (this.listener != null) {
                this.listener.onStart(this.url);
            }
            new Thread(this).start();
            this.started = true;
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Creates missing parent folders and an empty file. A failed createNewFile is only printed,
     * and the later FileOutputStream open then reports the failure as an IOException.
     */
    private File prepareFile() {
        File file = new File(this.path);
        File parentFolder = file.getParentFile();
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private void postProgress(long current, long total) {
        this.handler.post(new ProgressNotifier(this, current, total));
    }

    private void postComplete() {
        // Clearing started before posting lets start() run a new download even while the callback
        // is still queued.
        this.started = false;
        this.handler.post(new CompleteNotifier(this));
    }

    private void postError(int errorCode, String msg) {
        this.started = false;
        this.handler.post(new ErrorNotifier(this, errorCode, msg));
    }

    @Override
    public void run() {
        int stepBase = 2048;
        File file = prepareFile();
        HttpGet get = new HttpGet(this.url);
        // resume after the bytes already on disk
        if (file.length() > 0) {
            get.addHeader("Range", "bytes=" + file.length() + "-");
        }
        try {
            HttpResponse rsp = this.httpClient.execute(get);
            int state = rsp.getStatusLine().getStatusCode();
            LOG.d(logTag, "request state http state:" + state);
            // Any status of 300 or above, redirects included, ends with an error code of 0 and a
            // null message.
            if (state >= 300) {
                postError(0, null);
                return;
            }
            HttpEntity entity = rsp.getEntity();
            // a server that ignores the Range header sends the whole file: it replaces the bytes on disk
            boolean partial = state == 206;
            long current = partial ? file.length() : 0;
            // Example: 400 bytes already on disk and a 206 reply with 600 bytes of content give
            // current 400 and total 1000. A 200 reply would give current 0 and total 600, and the
            // file is overwritten.
            long total = entity.getContentLength() + current;
            postProgress(current, total);
            InputStream input = entity.getContent();
            OutputStream output = new FileOutputStream(file, partial);
            // step is about one percent of total. With unknown or tiny content lengths it is 0 or
            // negative, and every read is reported.
            long step = total / 100;
            byte[] bytes = new byte[stepBase];
            while (!this.cancelled) {
                int len = input.read(bytes);
                if (len <= 0) {
                    // Completion is posted only when the byte count has reached total. A stream
                    // that ends earlier just closes the streams.
                    if (current >= total) {
                        Log.i(logTag, "update complete, current:" + current + " total:" + total);
                        postComplete();
                    }
                    output.close();
                    input.close();
                    return;
                }
                current += len;
                output.write(bytes, 0, len);
                // A read lands within one buffer length past a multiple of step, so roughly one
                // update per percent is posted. For example, with step 10000, current 20100 gives
                // remainder 100, which is below 2048, so it posts.
                if (step <= 0 || current % step < stepBase) {
                    postProgress(current, total);
                }
            }
        } catch (IOException e) {
            LOG.w(logTag, "downloadError:", e);
            postError(0, null);
        }
    }
}
