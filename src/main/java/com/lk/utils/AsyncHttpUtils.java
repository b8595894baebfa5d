package com.lk.utils;

import android.content.Context;

import com.a.a.a.a_2;
import com.a.a.a.f;
import com.a.a.a.j;
import com.a.a.a.l;
import com.a.a.a.x;

import org.apache.http.HttpEntity;

/**
 * Http网络访问工具类
 *
 */
public class AsyncHttpUtils {
	private static a_2 client = new a_2(); // 实例话对象

	static {
		client.a(50000); // 设置链接超时
	}

	public a_2 getHttpClient() {
		return client;
	}

	public static void get(String urlString, f res) // 用一个完整url请求
	{
		client.a(urlString, res);
	}

	public static void get(String urlString, x params, f res) // url里面带参数
	{
		client.a(urlString, params, res);
	}

	public static void get(String urlString, l res) // 用一个完整url请求
	{
		client.a(urlString, res);
	}

	public static void get(String urlString, x params, l res) // url里面带参数
	{
		client.a(urlString, params, res);
	}

	public static void get(String urlString, j res) // 不带参数
	{
		client.a(urlString, res);
	}

	public static void post(String urlString, x params, f res) // 带参数
	{
		client.b(urlString, params, res);
	}

	public static void post(Context context, String uString,
			HttpEntity entity, String contentType, l responseHandler) {
		client.a(context, uString, entity, contentType, responseHandler);
	}

	public static void post(Context context, String urlString, x params,
			l res) // 带参数
	{
		client.b(context, urlString, params, res);
	}
}
