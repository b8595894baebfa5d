/*
 * Sends all of the app's HTTP calls through one shared static AsyncHttpClient, so every request
 * uses the same timeout and connection settings. Each static overload passes its arguments to the
 * matching client get or post call. The caller's response handler gets the result asynchronously.
 */
package com.lk.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

/**
 * Http网络访问工具类
 *
 */
public class AsyncHttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient(); // 实例话对象

	static {
		// Runs once when the class loads, before any request, so every request gets the 50000 ms
		// timeout.
		client.setTimeout(50000); // 设置链接超时
	}

	/**
	 * Although this is an instance method, it returns the shared static client, so any setting
	 * changed on it affects every static helper.
	 */
	public AsyncHttpClient getHttpClient() {
		return client;
	}

	public static void get(String urlString, AsyncHttpResponseHandler res) // 用一个完整url请求
	{
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) // url里面带参数
	{
		client.get(urlString, params, res);
	}

	public static void get(String urlString, JsonHttpResponseHandler res) // 用一个完整url请求
	{
		client.get(urlString, res);
	}

	public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) // url里面带参数
	{
		client.get(urlString, params, res);
	}

	public static void get(String urlString, BinaryHttpResponseHandler res) // 不带参数
	{
		client.get(urlString, res);
	}

	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) // 带参数
	{
		client.post(urlString, params, res);
	}

	/**
	 * Sends a prebuilt request body with the given content type in place of form-encoded
	 * RequestParams.
	 */
	public static void post(Context context, String urlString,
			HttpEntity entity, String contentType, JsonHttpResponseHandler responseHandler) {
		client.post(context, urlString, entity, contentType, responseHandler);
	}

	public static void post(Context context, String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数
	{
		client.post(context, urlString, params, res);
	}
}
