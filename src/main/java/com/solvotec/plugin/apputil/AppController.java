/*
 * Exposes app-level navigation to the page's JavaScript: leaving the web flow, opening the main
 * screen, closing the current activity, comparing versions and launching another installed app.
 * The exit path (finish, which logout also uses) reads the stored phone number and the app's
 * readiness flag. It then either goes straight to the login screen or first asks the server
 * whether gesture unlock is on before choosing the next screen.
 */
package com.solvotec.plugin.apputil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.solvotec.SolvoTecApp;
import com.solvotec.LoginActivity;
import com.solvotec.Navigator;
import com.solvotec.http.PatternHttpCallback;
import com.solvotec.http.PatternHttpUtil;
import com.solvotec.pattern.UnlockForLoginActivity;
import com.solvotec.plugin.pattern.PluginPattern;

import net.galnovo.tifa.util.AppUtil;
import net.galnovo.tifa.util.ContextManager;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class AppController extends WebViewJavaScriptPlugin {

	Activity activity;
	ContextManager manager;
	/**
	 * Bound to the main looper, so the delayed finish in jumpHomeActivity runs on the UI thread
	 * whichever thread calls it.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onAttach() {
		activity = getActivity();
		manager = ContextManager.getInstance(activity);
	}

	@JavascriptInterface
	public void finish() {
		// Only the first element of the stored phone-number array is used, and a null array counts
		// as no number; no number, or an app that is not ready, leads to the login screen started
		// as root.
		String phoneNo = PluginPattern.getPhoneNum() == null ? "" : PluginPattern.getPhoneNum()[0];
		if (TextUtils.isEmpty(phoneNo)) {
			LoginActivity.startAsRoot(getActivity(), 0);
		} else if (SolvoTecApp.isReady) {
			queryPatternStatus(getActivity(), PluginPattern.getPhoneNum() == null ? "" : PluginPattern.getPhoneNum()[0]);
		} else {
			LoginActivity.startAsRoot(getActivity(), 0);
		}
	}

	/**
	 * 调用Action调用首页
	 */
	@JavascriptInterface
	public void login() {
		jumpHomeActivity();
	}

	/**
	 * 调用Action退出登录-登录第一页
	 */
	@JavascriptInterface
	public void logout() {
		finish();
	}

	/**
	 * 调用Action调用首页并finish当前页
	 */
	public void jumpHomeActivity() {
		// The main screen opens first and the current activity is finished 700 ms later on the
		// main thread.
		Navigator.openMain(getActivity());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().finish();
			}
		}, 700);
	}

	/**
	 * 调用Action finish当前页面
	 */
	@JavascriptInterface
	public void finishCurrentActivity() {
		getActivity().finish();
	}

	/**
	 * 版本比对
	 *
	 * @return 1 升级 0 不升级
	 */
	@JavascriptInterface
	public String compareAppVersion(String version) {
		// Returns "1" only for a non-empty version where AppUtil.compareVersion(installed, given)
		// is negative; empty or null input returns "0" without comparing.
		String phoneVersion = AppUtil.getVersionName(getContext());
		String isUpgrade = "0";
		if (!TextUtils.isEmpty(version)) {
			if (AppUtil.compareVersion(phoneVersion, version) < 0) {
				isUpgrade = "1";
			} else {
				isUpgrade = "0";
			}
		} else {
			isUpgrade = "0";
		}
		return isUpgrade;
	}

	private static void queryPatternStatus(final Activity activity, String tel) {
		// The HTTP helper gets the application context, while the captured activity is kept for
		// starting the next screen from the callback.
		Context context = activity.getApplicationContext();
		PatternHttpUtil requestHttp = new PatternHttpUtil(context);
		requestHttp.queryPatternStatus(tel, new PatternHttpCallback() {

			@Override
			public void handle(String isPattern) {
				// Any answer other than "0", including null, falls through to the login screen.
				if ("0".equals(isPattern)) {
					// 0 为开启手势密码，则进行验证手势密码
					UnlockForLoginActivity.startUnlock(activity, "login_normal");
				} else {
					// 1 表示未开启手势密码，进入登录界面
					LoginActivity.startAsRoot(activity, 0);
				}
			}

		});
	}

	/**
	 * 跳转到商城应用
	 */
	@JavascriptInterface
	public void jumpToEmallApp() {
		// Any exception while looking up or starting the launch intent is printed and reported
		// with a short toast.
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.mirolio.jzapp");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "打开失败，请先安装示例商城", Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public void openScreenShot() {
	}

	@JavascriptInterface
	public void closeScreenShot() {
	}

}
