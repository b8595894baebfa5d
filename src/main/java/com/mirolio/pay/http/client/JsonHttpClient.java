/*
 * Builds one OkHttp client and posts JSON bodies through it asynchronously, handing each reply to
 * a ResponseCallback made with this client and the caller's SmsService.ResultListener. The
 * constructor sets up TLS, hostname checking and the optional interceptor once; post may then be
 * called any number of times, each request queued on OkHttp's dispatcher.
 */
package com.mirolio.pay.http.client;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.mirolio.pay.sms.SmsService;
import com.mirolio.pay.sms.ssl.SslSocketFactoryUtil;

import java.io.IOException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class JsonHttpClient {
	String tag = JsonHttpClient.class.getSimpleName();
	public static final MediaType JSON_MEDIA_TYPE = MediaType
			.parse("application/json; charset=utf-8");

	OkHttpClient client;

	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public JsonHttpClient(SSLSocketFactory _factory, X509TrustManager _manager,
					   Interceptor _interceptor) throws IOException {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		// Both arguments must be non-null; the socket factory is then built from _manager alone,
		// and _factory only takes part in this test.
		if ((_factory != null) && (_manager != null)) {
			clientBuilder
					.sslSocketFactory(SslSocketFactoryUtil.createSocketFactory(_manager), _manager);
		}

		// The given interceptor itself is not installed, only a placeholder
		if (_interceptor != null) {
			clientBuilder.addInterceptor(new NullInterceptor(this));
		}

		// Set after the optional trust-manager factory, so the builder ends up holding this one,
		// built on the default trust managers.
		clientBuilder.sslSocketFactory(createSslSocketFactory());
		clientBuilder.hostnameVerifier(new SystemHostnameVerifier());

		client = clientBuilder.build();
	}

	public JsonHttpClient() throws IOException {
		this(null, null, null);
	}

	public void post(String url, String jsonData,
			SmsService.ResultListener callback) {
		// The media type carries charset utf-8, so the string is sent encoded as UTF-8.
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonData);

		Request request = new Request.Builder().url(url).post(body)
				.addHeader("Accept", "application/json")
				.addHeader("User-Agent", "UXUN Okhttp")
				.build();

		Call call = client.newCall(request);
		// enqueue returns at once; the request runs on OkHttp's dispatcher threads.
		call.enqueue(new ResponseCallback(this, callback));
	}

	@SuppressLint("TrulyRandom")
	private static SSLSocketFactory createSslSocketFactory() {
		// Stays null when TLS setup throws, since the catch is empty, and that null is what the
		// constructor then hands to the builder.
		SSLSocketFactory ssfFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Default trust managers: server certificates are checked against the system store
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {

		}

		return ssfFactory;
	}

	private static class SystemHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Fetches the platform default verifier on every check and returns its answer, so the
			// host must match the certificate the platform way.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	}
}
