/*
 * Bridges page JavaScript to native HTTP and cookie handling. request turns a JSON description
 * into HttpSendParam, picks a response handler by mime type, builds the body and sends it by
 * method through the shared HttpClientManager client, adding the stored cookie as a header.
 * Replies arrive asynchronously: the handlers save Set-Cookie headers into CookieHelper, then call
 * the page's named success or error callback with body, status code and a JSON header map.
 * onAttach must run first, since every bridge method needs the client and cookie helper it sets.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.cookie.CookieHelper;
import net.galnovo.tifa.client.HttpClientManager;
import net.galnovo.tifa.crypto.ResponseDecryptor;
import net.galnovo.tifa.http.AsyncHttpResponseHandler;
import net.galnovo.tifa.http.BinaryHttpResponseHandler;
import net.galnovo.tifa.http.MultipartRequestParams;
import net.galnovo.tifa.http.RequestParams;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.TaskExecutor;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TIFAPluginHttp extends WebViewJavaScriptPlugin {
	
	public static final int ERROR_CODE_DEFAULT = 0;

	static final String TAG = TIFAPluginHttp.class.getSimpleName();

	Handler handler = new Handler();

	// httpclient
	private HttpClientManager mTIFAHttpClient;

	private CookieHelper tifaCookieManager;

	String httpCacheFilePath;

	@Override
	public void onAttach() {

		mTIFAHttpClient = HttpClientManager.getInstance(getContext()); 
		tifaCookieManager = CookieHelper.getInstance(getContext());
		
		initHttpCacheFilePath();
	}

	/**
	 * 初始化http缓存路径
	 */
	private void initHttpCacheFilePath() {
		httpCacheFilePath = TIFA.getTIFAWorkspacePath()+"/httpcachefile";
		File localFile = new File(httpCacheFilePath);
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
	}

	/**
	 * Stores one "key=value" cookie, optionally with an expires attribute, for the URL; always
	 * returns true.
	 */
	@JavascriptInterface
	public boolean setCookie(String url, String key, String value, String expires) {

		String cookie = key + "=" + value;

		// A positive number is read as epoch milliseconds and turned into a GMT date string; zero,
		// negative or non-numeric values (the parse error is swallowed) are appended unchanged, so
		// expires "0" yields "; expires=0".
		if (!TextUtils.isEmpty(expires)) {
			try {
				long millis = Long.parseLong(expires);
				if (millis > 0) {
					Date date = new Date(millis);
					expires = date.toGMTString();
				}
			} catch (Exception e) {
			}

			cookie += ("; expires=" + expires);
		}
		LOG.d(TAG, "setCookie:" + cookie);

		tifaCookieManager.setCookie(url, cookie);

		return true;
	}

	/**
	 * Returns the value of the first stored pair for the URL whose name equals key, or null when
	 * none matches or nothing is stored.
	 */
	@JavascriptInterface
	public String getCookie(String url, String key) {

		String cookie = tifaCookieManager.getCookie(url);
		
		LOG.d(TAG, "getCookie:" + url + ", " + key + ", " + cookie);
		
		if(!TextUtils.isEmpty(cookie)){
			// For example "a=1; b=2" splits into "a=1" and " b=2"; trimming gives names a and b,
			// so key "b" returns "2". Only the first '=' separates name from value.
			String[] keyValues = cookie.split(";");
			for(int i=0; i < keyValues.length; i++){
				String tmp = keyValues[i] != null ? keyValues[i].trim() : "";
				
				if(!TextUtils.isEmpty(tmp)){
					int indexOfEqual = tmp.indexOf('=');
					String keyTmp = tmp.substring(0, indexOfEqual);
					String valueTmp = tmp.substring(indexOfEqual+1);
					if(key.equals(keyTmp)){
						return valueTmp;
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Expires the named cookie by writing an empty value with a past date, then clears the whole
	 * client cookie store, not only this name; always returns true.
	 */
	@JavascriptInterface
	public boolean removeCookie(String url, String name) {

		LOG.d(TAG, "removeCookie:" + url + ", " + name);
		
		tifaCookieManager.setCookie(url, name+"=; expires=Fri, 02-Jan-1970 00:00:00 GMT");
		
		HttpClientManager mTIFAHttpClient = HttpClientManager.getInstance(getContext());
		AbstractHttpClient httpClient = (AbstractHttpClient) mTIFAHttpClient.getClient().getHttpClient();
		httpClient.getCookieStore().clear();

		return true;
	}

	/**
	 * Returns false only when the JSON is empty or HttpSendParam cannot be built from it;
	 * otherwise it returns true once the request is handed off, before any reply, and an
	 * unrecognised type sends nothing yet still returns true.
	 */
	@JavascriptInterface
	public boolean request(final String jsonString) {

		
		if (TextUtils.isEmpty(jsonString)) {
			LOG.e(TAG, "send error:" + jsonString);
			return false;
		}

		HttpSendParam param = HttpSendParam.fromJsonString(jsonString);
		if (param == null) {
			LOG.e(TAG, "send error:" + jsonString);
			return false;
		}

		String url = param.getUrl();

		AsyncHttpResponseHandler asyncHttpResponseHandler = getAsyncHttpResponseHandler(param);
		Object entityOrParam = param.createEntity();

		String method = param.getType();
		if ("POST".equalsIgnoreCase(method)) {// POST
			if (entityOrParam != null && entityOrParam instanceof HttpEntity) {
				// The multipart boundary is set on param before getRequestHeaderAndSetCookies
				// calls buildHeaders in the post call below.
				if(entityOrParam instanceof MultipartRequestParams){
					MultipartRequestParams multiEntity = (MultipartRequestParams) entityOrParam;
					String contentType = "multipart/form-data;boundary="+multiEntity.getBoundary();
					param.setContentType(contentType);
				}
				mTIFAHttpClient.getClient()
						.post(null, url, getRequestHeaderAndSetCookies(param), (HttpEntity) entityOrParam, null, asyncHttpResponseHandler);
			} else {
				// Anything that is not an HttpEntity, including null, is passed as RequestParams.
				mTIFAHttpClient.getClient()
						.post(null, url, getRequestHeaderAndSetCookies(param), (RequestParams) entityOrParam, null, asyncHttpResponseHandler);
			}

		} else if ("GET".equalsIgnoreCase(method)) {
			// GET and DELETE send only RequestParams; an HttpEntity body is dropped and null
			// passed instead.
			mTIFAHttpClient.getClient()
					.get(null, url, getRequestHeaderAndSetCookies(param), entityOrParam instanceof RequestParams ? (RequestParams) entityOrParam : null, null, asyncHttpResponseHandler);
		} else if ("DELETE".equalsIgnoreCase(method)) {
			mTIFAHttpClient.getClient()
					.delete(null, url, getRequestHeaderAndSetCookies(param), entityOrParam instanceof RequestParams ? (RequestParams) entityOrParam : null, null, asyncHttpResponseHandler);
		} else if ("PUT".equalsIgnoreCase(method)) {
			// PUT is the reverse of POST: RequestParams go as params, anything else, including
			// null, is cast to HttpEntity.
			if (entityOrParam instanceof RequestParams) {
				mTIFAHttpClient.getClient()
						.put(null, url, getRequestHeaderAndSetCookies(param), (RequestParams) entityOrParam, null, asyncHttpResponseHandler);
				
			} else {
				mTIFAHttpClient.getClient()
						.put(null, url, getRequestHeaderAndSetCookies(param), (HttpEntity) entityOrParam, null, asyncHttpResponseHandler);
			}
		} else if ("OPTIONS".equalsIgnoreCase(method)) {
			mTIFAHttpClient.getClient().options(null, url, getRequestHeaderAndSetCookies(param), asyncHttpResponseHandler);
		}
		
		return true;

	}

	/**
	 * Only reads cookies: the stored cookie for the URL is appended as a final Cookie header to
	 * param's headers; with none stored, buildHeaders' result is returned as is, possibly null.
	 */
	private Header[] getRequestHeaderAndSetCookies(HttpSendParam param) {

		String url = param.getUrl();

		String cookie = tifaCookieManager.getCookie(url);
		Header[] headers;

		if (!TextUtils.isEmpty(cookie)) {
			// Two built headers give a three-slot array with the Cookie header at index 2; null
			// built headers give one slot holding only the Cookie.
			Header[] headersTmp = param.buildHeaders();
			if(headersTmp != null){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					headers = Arrays.copyOf(headersTmp, headersTmp.length+1);
				} else {
					// API 8 doesn't support Array.copyOf or Arrays.copyOfRange
					headers = new Header[headersTmp.length+1];
					for(int i=0; i<headersTmp.length; i++){
						headers[i] = headersTmp[i];
					}
				}
			}else{
				headers = new Header[1];
			}
			
			Header header = new BasicHeader("Cookie", cookie);
			headers[headers.length-1] = header;
			
			for(int i=0; i<headers.length; i++){
				LOG.d(TAG, "cookie:" + headers[i]);
			}
		} else {
			headers = param.buildHeaders();
		}

		return headers;
		
	}

	/**
	 * Maps header names to values as a JSON object string; null, empty or unserialisable input
	 * gives "{}", and repeated names keep only the last value.
	 */
	private static String convertHeaderArrayToJSONString(Header[] headers) {
		String jsonObjectStr;
		if (headers == null || headers.length == 0) {
			jsonObjectStr = "{}";
		} else {
			Map<String, String> headerMap = new HashMap<String, String>();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				headerMap.put(header.getName(), header.getValue());
			}

			try {
				jsonObjectStr = new JSONObject(headerMap).toString();
				LOG.d(TAG, "jsonObjectStr:" + jsonObjectStr);
			} catch (Exception e) {
				jsonObjectStr = "{}";
			}
		}

		return jsonObjectStr;
	}

	/**
	 * Returns null for empty input, a JSONObject or JSONArray when the trimmed text starts with
	 * '{' or '[', else the trimmed text; malformed JSON after a bracket throws to the caller.
	 */
	private static Object parseResponse(final String responseString) throws JSONException {
		Object result = null;

		if (TextUtils.isEmpty(responseString)) {
			return null;
		}

		// trim the string to prevent start with blank, and
		// test if the string is valid JSON, because the parser don't do this
		// for us.
		final String jsonString = responseString.trim();

		// jsonString may contain an array or object
		if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
			result = new JSONTokener(jsonString).nextValue();
		}

		// If result is a type of string or anything else, we should fail
		// gracefully and let it turn into a string.
		if (result == null) {
			result = jsonString;
		}

		return result;
	}

	// 如果返回的数据不是json格式的, 统一返回的格式为"\".toString()\""
	final void callbackSuccess(final String callback, final String text, final int statusCode, final Header[] headers) {
		// Parsed JSON goes to the page as its toString form; plain or malformed text goes
		// double-encoded and quoted, and an empty body becomes null.
		final String headerStr = convertHeaderArrayToJSONString(headers);
		LOG.d(TAG, "headerStr:" + headerStr);
		
		try {
			Object responseObj = parseResponse(text);
			if (responseObj instanceof JSONObject || responseObj instanceof JSONArray) {
				getTIFAWebView().callJavaScriptCallback(
						callback,
						responseObj.toString(),
						String.valueOf(statusCode),
						headerStr);
			} else {
				getTIFAWebView().callJavaScriptCallback(
						callback,
						getEncodeString(text),
						String.valueOf(statusCode),
						headerStr);
			}
			
		} catch (JSONException e) {
			getTIFAWebView().callJavaScriptCallback(
					callback,
					getEncodeString(text),
					String.valueOf(statusCode),
					headerStr);
		}
	}

	/**
	 * URL-encodes as UTF-8 twice and adds quotes: "a b" becomes "a+b", then "a%2Bb", returned as
	 * "\"a%2Bb\"". Empty or null text gives null.
	 */
	private static String getEncodeString(final String text) {

		String result = null;

		if (!TextUtils.isEmpty(text)) {
			try {
				String str = URLEncoder.encode(text, "utf-8");
				str = URLEncoder.encode(str, "utf-8");
				result = "\"" + str + "\"";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return result;
	}


	/**
	 * Sends text unchanged, so callers must pass it already encoded.
	 */
	private void callbackError(final String callback, final String text, final int statusCode, final Header[] headers) {

		getTIFAWebView().callJavaScriptCallback(
				callback,
				text,String.valueOf(statusCode),
				convertHeaderArrayToJSONString(headers));

	}


	/**
	 * Stores each Set-Cookie header, name matched case-insensitively, against the request URL so
	 * getCookie and later requests see it.
	 */
	private void handleCookie(String url, Header[] headers) {
		// save the cookie
		if (headers != null && headers.length != 0) {
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				if ("set-cookie".equalsIgnoreCase(header.getName())) {
					LOG.i(TAG, "handle cookie:" + header.getName() + ", " + header.getValue());
					tifaCookieManager.setCookie(url, header.getValue());
				}
			}

		}
		
	}
	
private AsyncHttpResponseHandler getAsyncHttpResponseHandler(HttpSendParam param) {
		
		String mimeType = param.getMimeType();
		// Mime types stream-base64 or stream-file, in any case, get raw bytes through
		// BinaryResponseHandler; anything else, including none, is handled as text.
		if(!TextUtils.isEmpty(mimeType) && (mimeType.equalsIgnoreCase("stream-base64") || mimeType.equalsIgnoreCase("stream-file"))){
			return new BinaryResponseHandler(param);
		}else{
			return new JsonResponseHandler(param);
		}
		
	}

	private void handleOnFailure( HttpSendParam param, Throwable error, String content, Header[] headers) {
		LOG.d(TAG, "onFailure:" + error + ", " + content);
		
		// Only an HttpResponseException supplies a code, its HTTP status such as 404; every other
		// failure reports ERROR_CODE_DEFAULT, 0.
		int errorCode = ERROR_CODE_DEFAULT;
		if(error instanceof UnknownHostException){
			// 无法链接到服务器
		}else if(error instanceof SocketException){
			// 网络异常
		}else if(error instanceof SocketTimeoutException){
			// socket超时异常
		}else if(error instanceof ConnectException){
			// 无法链接到服务器
		}else if(error instanceof HttpResponseException){
			// returned from server
			HttpResponseException httpEx = (HttpResponseException) error;
			errorCode = httpEx.getStatusCode();
			
			
		}else if(error instanceof IOException){
			// 发生IO错误
		}
		
		// The error body is double-encoded and quoted like non-JSON success text.
		callbackError(param.getErrorCallback(), getEncodeString(content), errorCode, headers);
	}

	private class JsonResponseHandler extends AsyncHttpResponseHandler {

		final String logTag = JsonResponseHandler.class.getSimpleName();

		private HttpSendParam param;

		private boolean decodeEnabled = true;

		public JsonResponseHandler(HttpSendParam param) {
			this.param = param;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String text) {
			super.onSuccess(statusCode, headers, text);

			LOG.d(logTag, "onSuccess:" + statusCode);
		
			String decodeStr = text;
			// A non-empty body is parsed as a JSON object and decrypted with the request's
			// encryption flag; if it is not a JSON object, the error is printed and the raw text
			// kept.
			if (!TextUtils.isEmpty(text)) {

				try {
					decodeStr = ResponseDecryptor.getInstance().decrypt(new JSONObject(text), param.isWscomEncrypt());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// save the cookie
			handleCookie(param.getUrl(), headers);

			// Cookies from this reply are saved before the page callback runs, so that callback
			// already sees them through getCookie or its next request.
			callbackSuccess(param.getSuccessCallback(), decodeStr, statusCode, headers);
		}

		@Override
		public void onFailure(Throwable error, String content, Header[] headers) {
			super.onFailure(error, content, headers);
		
			TIFAPluginHttp.this.handleOnFailure(param, error, content, headers);
			
		}

	}

	class BinaryResponseHandler extends BinaryHttpResponseHandler {

		final String logTag = JsonResponseHandler.class.getSimpleName();

		HttpSendParam param;

		final HttpSendParam request;

		final TIFAPluginHttp plugin = TIFAPluginHttp.this;

		public BinaryResponseHandler(HttpSendParam param) {
			this.param = param;
			this.request = param;
		}

		@Override
		public void onSuccess(final int statusCode, final Header[] headers,final byte[] binaryData) {
			super.onSuccess(statusCode, headers, binaryData);
			
			// Cookies are saved here first; the bytes, headers and status are then handed to
			// ResponseTask through TaskExecutor.
			TIFAPluginHttp.this.handleCookie(param.getUrl(), headers);
			
			TaskExecutor.execute(new ResponseTask(this, headers, binaryData, statusCode));
			
		}

		@Override
		public void onFailure(Throwable error, String content, Header[] headers) {
			super.onFailure(error, content, headers);
			TIFAPluginHttp.this.handleOnFailure(param, error, content, headers);
		}

	}
	
}
