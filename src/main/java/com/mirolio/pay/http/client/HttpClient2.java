package com.mirolio.pay.http.client;

import a.ab;
import a.ac;
import a.ad;
import a.ai;
import a.ak;
import a.g;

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

public class HttpClient2 {
	String tag = HttpClient2.class.getSimpleName();
	public static final ac JSON_MEDIA_TYPE = ac
			.a("application/json; charset=utf-8");

	ad client;

	Handler handler = new Handler(Looper.getMainLooper());

	public HttpClient2(SSLSocketFactory _factory, X509TrustManager _manager,
					   ab _interceptor) throws IOException {
		ad.a_2 clientBuilder = new ad.a_2();

		if ((_factory != null) && (_manager != null)) {
			clientBuilder
					.a(SslSocketFactoryUtil.createSocketFactory(_manager), _manager);
		}

		// The given interceptor itself is not installed, only a placeholder
		if (_interceptor != null) {
			clientBuilder.a(new NullInterceptor(this));
		}

		clientBuilder.a(createSslSocketFactory());
		clientBuilder.a(new SystemHostnameVerifier());

		client = clientBuilder.a();
	}

	public HttpClient2() throws IOException {
		this(null, null, null);
	}

	public void post(String url, String jsonData,
			SmsService.ResultListener callback) {
		ak body = ak.a(JSON_MEDIA_TYPE, jsonData);

		ai request = new ai.a_2().a(url).a(body)
				.b("Accept", "application/json")
				.b("User-Agent", "UXUN Okhttp")
				.a();

		g call = client.a(request);
		call.a(new ResponseCallback(this, callback));
	}

	@SuppressLint("TrulyRandom")
	private static SSLSocketFactory createSslSocketFactory() {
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
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	}
}
