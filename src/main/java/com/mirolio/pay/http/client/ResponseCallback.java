package com.mirolio.pay.http.client;

import a.am;
import a.ao;
import a.g;
import a.h;

import android.util.Log;

import com.mirolio.pay.sms.SmsService;

import java.io.IOException;

class ResponseCallback implements h {
    String errorMessage;
    String body;
    final SmsService.ResultListener listener;
    final HttpClient2 client;

    ResponseCallback(HttpClient2 client, SmsService.ResultListener listener) {
        this.client = client;
        this.listener = listener;
        this.errorMessage = null;
        this.body = null;
    }

    @Override
    public void a(g call, IOException e) {
        e.printStackTrace();
        this.errorMessage = "网络请求失败";
        this.client.handler.post(new FailureRunnable(this));
    }

    @Override
    public void a(g call, am response)
            throws IOException {
        if (response == null) {
            Log.e(this.client.tag, "response is null !!!!");
            this.body = "error : response is null !!!!";
            this.client.handler.post(new NullResponseRunnable(this));
            return;
        }
        try {
            ao responseBody = response.e();
            if (responseBody == null) {
                this.body = "ResponseBody is null";
                this.client.handler.post(new ErrorResponseRunnable(this, response));
            } else {
                this.body = responseBody.e();
                this.client.handler.post(new SuccessResponseRunnable(this, response));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally {
            response.close();
        }
    }
}
