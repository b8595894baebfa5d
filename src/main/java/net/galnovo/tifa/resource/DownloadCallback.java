/*
 * Handles the result of a resource download request. On success it passes the response stream and
 * its declared size to the updater's copy step. On failure it posts a status message on the event
 * bus that depends on the error type, then queues an error notice on the updater's main handler.
 */
package net.galnovo.tifa.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.client.http.StreamResponseHandler;
import net.galnovo.tifa.util.LOG;

import org.apache.http.client.HttpResponseException;

class DownloadCallback extends StreamResponseHandler {
    final ResourceUpdater manager;
    final UpdateInfo resource;
    final ResourceUpdater.UpdateListener listener;

    DownloadCallback(ResourceUpdater manager, UpdateInfo resource, ResourceUpdater.UpdateListener listener) {
        this.manager = manager;
        this.resource = resource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(InputStream in, long totalSize) {
        // Calls the parent's single-argument handler first, then hands the same stream, the size
        // and the listener on to copyResource.
        super.onSuccess(in);
        LOG.d(ResourceUpdater.TAG, "[ResourceManager] downloadResource SUC:" + totalSize);
        manager.copyResource(resource, in, totalSize, listener);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LOG.e(ResourceUpdater.TAG, "[ResourceManager]downloadResource onFailure:" + error.getMessage() + ", content:" + content);
        // The instanceof checks run in order, so the first matching type decides the message. An
        // IOException that matches no earlier branch still gets the generic network message. Any
        // other Throwable posts no event.
        if (error instanceof UnknownHostException) {
            //检查更新地址错误
            EventBus.getInstance().post("CHECK_UPDATE_STATE", "检查更新地址错误");
        } else if (error instanceof SocketException) {
            //网络连接错误
            EventBus.getInstance().post("CHECK_UPDATE_STATE", "网络连接错误");
        } else if (error instanceof SocketTimeoutException) {
            //网络连接超时
            EventBus.getInstance().post("CHECK_UPDATE_STATE", "网络连接超时");
        } else if (error instanceof ConnectException) {
            // 连接异常
            EventBus.getInstance().post("CHECK_UPDATE_STATE", "网络连接错误");
        } else if (error instanceof HttpResponseException) {
            //HTTP error
            ((HttpResponseException) error).getStatusCode();
        } else if (error instanceof IOException) {
            EventBus.getInstance().post("CHECK_UPDATE_STATE", "网络连接错误");
        }

        // Runs after every branch, so NotifyDownloadErrorTask reports each failure to the
        // listener, whatever the error type.
        manager.mainHandler.post(new NotifyDownloadErrorTask(this));
    }
}
