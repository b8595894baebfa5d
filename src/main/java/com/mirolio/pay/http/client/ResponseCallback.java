/*
 * Receives OkHttp's asynchronous result and records either a body string or an error message in
 * its own fields. It then posts one of four runnables to the client's handler, and each runnable
 * reads those fields and calls the listener. A network failure or an exception while reading goes
 * to onFailure with a fixed message. A missing response, a missing body and a normal body all go
 * to onResponse.
 */
package com.mirolio.pay.http.client;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.util.Log;

import com.mirolio.pay.sms.SmsService;

import java.io.IOException;

class ResponseCallback implements Callback {
    String errorMessage;
    String body;
    final SmsService.ResultListener listener;
    final JsonHttpClient client;

    ResponseCallback(JsonHttpClient client, SmsService.ResultListener listener) {
        this.client = client;
        this.listener = listener;
        this.errorMessage = null;
        this.body = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        this.errorMessage = "网络请求失败";
        this.client.handler.post(new FailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        if (response == null) {
            Log.e(this.client.tag, "response is null !!!!");
            this.body = "error : response is null !!!!";
            this.client.handler.post(new NullResponseRunnable(this));
            return;
        }
        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                this.body = "ResponseBody is null";
                this.client.handler.post(new ErrorResponseRunnable(this, response));
            } else {
                // string() reads the whole body and must run before the finally block closes the
                // response; an IOException here becomes a failure report instead.
                this.body = responseBody.string();
                this.client.handler.post(new SuccessResponseRunnable(this, response));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            this.errorMessage = "网络请求失败";
            this.client.handler.post(new FailureRunnable(this));
        } finally {
            response.close();
        }
    }
}
