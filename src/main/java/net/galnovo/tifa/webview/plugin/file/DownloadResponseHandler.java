/*
 * Receives the HTTP result for one DownloaderTask. On success it hands the response stream and
 * length to the task, which copies them on its own thread. On failure it posts ErrorNotifyTask to
 * the task's main-looper handler, so the listener's error callback runs on the main thread.
 */
package net.galnovo.tifa.webview.plugin.file;

import java.io.InputStream;

import net.galnovo.tifa.client.http.StreamResponseHandler;
import net.galnovo.tifa.util.LOG;

import org.apache.http.Header;

class DownloadResponseHandler extends StreamResponseHandler {

    final DownloaderTask task;

    DownloadResponseHandler(DownloaderTask task){
        this.task=task;
    }

    @Override
    public void onSuccess(int status, Header[] headers, InputStream ips, long total) {
        super.onSuccess(status, headers, ips, total);
        LOG.d(DownloaderTask.TAG, "[ResourceManager] downloadResource SUC:" + total);
        task.handleStream(ips, total, headers);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LOG.e(DownloaderTask.TAG, "[ResourceManager]downloadResource onFailure:" + error.getMessage() + ", content:" + content);
        task.handler.post(new ErrorNotifyTask(this,error));
    }
}
