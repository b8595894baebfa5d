/*
 * Sends JSON bodies to a URL through one shared JsonHttpClient and reports results to a
 * JsonCallback. getInstance must be called first: it stores the application context and, on the
 * first call, creates the singleton and the client. post sends the JSON as given and parses the
 * reply directly. postEncrypted encodes the data with PayParamCodec first and decodes the reply
 * before parsing.
 */
package com.mirolio.pay.sms;

import android.content.Context;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.crypto.PayParamCodec;
import com.mirolio.pay.http.client.JsonHttpClient;

import java.io.IOException;

public class SmsService
{
	static String TAG = SmsService.class.getSimpleName();
    static Context context;
    static SmsService instance;
    static JsonHttpClient httpClient;

    private SmsService()
    {
    }

    public interface ResultListener
    {
        public void onResponse(String data, int code);

        public void onFailure(String errorMessage);
    }
    
    public static SmsService getInstance(Context base)
    {
        // The stored context is replaced on every call, even after the instance exists.
        context = base.getApplicationContext();
        if (instance == null)
        {
            synchronized (SmsService.class)
            {
                instance = new SmsService();

                try
                {
                    // If this constructor throws, the exception is only printed, httpClient stays
                    // null, and the instance is still returned.
                    httpClient = new JsonHttpClient();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }


    public void post(String url, String jsonData, JsonCallback callback)
    {
        this.httpClient.post(
                url,
                jsonData,
                new ResultAdapter(this, callback)
        );
    }

    /**
     * 以指定的类型处理数据后发送请求
     * @param url 指定的连接
     * @param postData 网络请求中的相关数据
     * @param type 数据处理的类型
     * @param callback 结果回调
     */
    public void postEncrypted(String url, String postData, int type, JsonCallback callback)
    {
        String jsonData = PayParamCodec.getInstance().encode(postData, type);
        LogUtil.SystemPrint("校验短信验证码 返回报文", "33333333333");
        this.httpClient.post(
        		url,
                jsonData,
                new TaggedResultAdapter(this, callback, url)
        );
    }


}
