/*
 * Process-wide wrapper around the WebView CookieManager. The single instance is built lazily from
 * the application context and turns on cookie acceptance. Each change (set, clear session cookies,
 * clear expired cookies) is followed by a CookieSyncManager sync so it reaches persistent storage.
 */
package net.galnovo.tifa.app.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.galnovo.tifa.util.LOG;

public class CookieHelper {

	private static final String TAG = CookieHelper.class.getSimpleName();

	private static CookieHelper instance;
	private CookieManager cookieManager;

	public static CookieHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (CookieHelper.class) {
				if (instance == null) {
					// Uses the application context so the singleton does not hold on to whichever
					// activity first asked for it.
					instance = new CookieHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private CookieHelper(Context context) {
		// createInstance must run before CookieSyncManager.getInstance() is called by the sync
		// steps in the methods below.
		CookieSyncManager.createInstance(context);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		LOG.i(TAG, "acceptCookie:" + cookieManager.acceptCookie());
	}

	public void setCookie(String url, String cookie) {
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
	}

	public String getCookie(String url) {
		return cookieManager.getCookie(url);
	}

	public void clearSessionCookies() {
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	public void clearExpiredCookies() {
		cookieManager.removeExpiredCookie();
		CookieSyncManager.getInstance().sync();
	}
}
