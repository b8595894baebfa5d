/*
 * Builds and opens the server's password pages for the gesture screens. initToken records the
 * operation in the shared static token, picks the page for it and opens that page from whichever
 * activity is current. ogw_setUrl adds token, loginType and the phone number to the url as query
 * parameters. token and loginType are plain statics shared by all callers, so every later url
 * carries the last values set.
 */
package com.solvotec.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvotec.http.PatternHttpUtil;

import net.galnovo.tifa.app.TIFAActivityManager;
import net.galnovo.tifa.app.TIFAWebViewActivity;

/**
 * Opens the server's password pages from the gesture screens. token holds the operation ("2":
 * change or forgotten gesture, "3": forgotten login password) and loginType the password kind;
 * both go to the page as parameters.
 */
public class PatternUtil {

	public static final String FORGET_PATTERN_PASSWORD = "2";
	public static final String FORGET_LOGIN_PASSWORD = "3";
	public static final String LOGINTYPE_PATHTERN = "pattern";

	/** Request code of the page; both unlock screens close when it returns RESULT_OK. */
	static final int REQ_PASSWORD_PAGE = 101;

	public static String token;
	public static String loginType;

	public static void toWebViewForGesturePassword(Activity activity, String title, String url) {
		Intent intent = new Intent(activity, TIFAWebViewActivity.class);
		intent.putExtra(TIFAWebViewActivity.Param.URL, url);
		intent.putExtra(TIFAWebViewActivity.Param.IS_ROOT, false);
		intent.putExtra("title", title);
		activity.startActivityForResult(intent, REQ_PASSWORD_PAGE);
	}

	/** The url with the operation, the password kind and the stored phone number as parameters. */
	public static String ogw_setUrl(String url) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		// All three parameters are always appended, empty when unset, so the page always sees
		// every key; example: token "2", loginType null and no phone number give
		// token=2&loginType=&phoneNo=.
		builder.appendQueryParameter("token", TextUtils.isEmpty(token) ? "" : token);
		builder.appendQueryParameter("loginType", TextUtils.isEmpty(loginType) ? "" : loginType);
		String phoneNo = PatternHttpUtil.getPhoneNum();
		builder.appendQueryParameter("phoneNo", phoneNo == null ? "" : phoneNo);
		return builder.build().toString();
	}

	public static void showTipMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the page for the operation from the current screen: "2" the set-password page, "3" the
	 * find-login-password page, titled with UnlockGesturePasswordActivity.lastTitle.
	 */
	public static void initToken(String type) {
		// token is set even when no activity is current, so a later ogw_setUrl still carries it.
		token = type;
		Activity activity = TIFAActivityManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		// Any type other than "3", null included, opens the set-password page.
		String path = FORGET_LOGIN_PASSWORD.equals(type) ? "ol_account/jsp/findPinCheckPhone.jsp"
				: "ol_account/jsp/goSetPassword.jsp";
		toWebViewForGesturePassword(activity, UnlockGesturePasswordActivity.lastTitle,
				ogw_setUrl(PluginUtils.getServer1URL(path)));
	}
}
