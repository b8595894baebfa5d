/*
 * Handles the update server's JSON reply for ResourceUpdater. A reply with a data object is parsed
 * and handed to dispatchResource, and one without is reported as error 2. Every failure is
 * reported as error 1, after a CHECK_UPDATE_STATE event with a message for the network errors it
 * recognizes.
 */
package net.galnovo.tifa.resource;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.network.http.JsonResponseHandler;
import net.galnovo.tifa.util.JsonUtil;
import net.galnovo.tifa.util.LOG;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

class CheckUpdateResponseHandler extends JsonResponseHandler {
    final ResourceUpdater manager;
    final ResourceUpdater.UpdateListener listener;

    CheckUpdateResponseHandler(ResourceUpdater manager, ResourceUpdater.UpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject json) {
        LOG.d(ResourceUpdater.TAG, "[ResourceManager] onSuccess:" + json);
        JSONObject resJson = JsonUtil.getJsonObject(json, "data");
        if (resJson != null) {
            UpdateInfo resource = UpdateInfo.parse(resJson);
            manager.dispatchResource(resource, listener);
        } else {
            manager.notifyError(2, listener);
        }
    }

    @Override
    public void onFailure(Throwable error, String errorResponse) {
        super.onFailure(error, errorResponse);
        LOG.e(ResourceUpdater.TAG, "[ResourceManager] onFailure error Message:" + error + ", errorResponse:" + errorResponse);

        // HttpResponseException is itself an IOException, so its branch must come before the last
        // one for HTTP status errors to post no event. Errors that are not IOExceptions, such as a
        // JSONException from an unparsable body, post nothing either.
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

        // Every failure path ends here, whatever event was posted, and notifyError tells the
        // listener on the main thread.
        manager.notifyError(1, listener);
    }
}
