/*
 * Connects a web page to a native payment SDK. open() parses the page's JSON into a UserParam,
 * saves the page's callback name and starts PayUtils.GoPayPlugin. It maps the SDK's text result to
 * a numeric state posted back to JavaScript through the handler. openUnionPay starts
 * UnionFormPayActivity with request code 9090, and onHostActivityActivityResult passes that
 * activity's "data" extra to the saved callback. Both callback fields are overwritten on each
 * call, so only the latest request gets results.
 */
package com.solvotec.plugin.uxunpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solvotec.activity.UnionFormPayActivity;
import com.solvotec.util.GestureDialogFactory;
import com.mirolio.pay.common.UserParam;
import com.mirolio.pay.util.PayResultCallback;
import com.mirolio.pay.util.PayUtils;

import java.text.DecimalFormat;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class UXunPayPlugin extends WebViewJavaScriptPlugin {
	static final String TAG = UXunPayPlugin.class.getSimpleName();
	/**
	 * Bound to the looper of the thread that builds the plugin, so posted work runs there and not
	 * on the SDK's callback thread.
	 */
	Handler handler = new Handler();
	/**
	 * These codes reach JavaScript as the strings "1" to "4".
	 */
	static final int STATE_SUC = 1;
	static final int STATE_FAIL = 2;
	static final int STATE_PROCESSING = 3;
	static final int STATE_CANCEL = 4;
	/**
	 * Set only by genUserParam from the JSON "callback" key. If the data is not a JSON object, the
	 * previous value stays.
	 */
	String callback;
	String unionFormPayCallback;

	@Override
	protected void onAttach() {}

	@JavascriptInterface
	public void open(String data) {
		// the payment data holds the secret key and iv, so it is not printed
		System.out.println("支付插件open =========== ");
		UserParam up = genUserParam(data);
		// no order price: the payment cannot start, the page hears it failed
		if (up != null && up.getTotalFee() == null) {
			getTIFAWebView().callJavaScriptCallback(callback, String.valueOf(STATE_FAIL));
			return;
		}

		// Results are matched without regard to case. Any other non-empty result sends nothing to
		// the page.
		PayUtils.GoPayPlugin(getActivity(), up, new PayResultCallback() {
			@Override
			public void payResult(String result) {
				LOG.d(TAG, "onPayResult:" + result);
				if (!TextUtils.isEmpty(result) && getTIFAWebView() != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ("success".equalsIgnoreCase(result)) {
								getTIFAWebView().callJavaScriptCallback(callback, String.valueOf(STATE_SUC));
							} else if ("fail".equalsIgnoreCase(result)) {
								getTIFAWebView().callJavaScriptCallback(callback, String.valueOf(STATE_FAIL));
							} else if ("cancel".equalsIgnoreCase(result)) {
								getTIFAWebView().callJavaScriptCallback(callback, String.valueOf(STATE_CANCEL));
							} else if ("processing".equalsIgnoreCase(result)) {
								getTIFAWebView().callJavaScriptCallback(callback, String.valueOf(STATE_PROCESSING));
							}
						}
					});
				} else
					Log.e(TAG, "pay result state missing or TIFAWebView is null.................................");
			}

			// The Bundle form of the result is ignored; only the String form reaches the page.
			@Override
			public void payResult(Bundle result) {}
		});
	}

	private UserParam genUserParam(String data) {
		UserParam user = null;
		// Only text that begins with "{" is parsed. Anything else returns null and leaves callback
		// unchanged.
		if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
			JSONObject jsonObject = null;
			try {
				// If the JSON is malformed, jsonObject stays null, so getString returns null for
				// every key. The UserParam then has no total fee, and open reports that as
				// STATE_FAIL.
				jsonObject = new JSONObject(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			user = new UserParam();
			user.setPlatTransNo(getString(jsonObject, "platTransNo"));// 平台交易号
			user.setMemberNo(getString(jsonObject, "memberNo"));// 成员编号
			user.setBankName(getString(jsonObject, "bankName"));// 银行卡名称
			user.setCustNo(getString(jsonObject, "custno"));// 客户编号
			user.setHttpUrl(getString(jsonObject, "httpUrl"));
			user.setPointRate(getString(jsonObject, "pointRate"));// 积分使用比例
			user.setPhoneNo(getString(jsonObject, "phoneNo"));// 手机号
			user.setIv(getString(jsonObject, "ivKey"));// 向量
			user.setSecretKey(getString(jsonObject, "key"));// 秘钥
			user.setModeType(getString(jsonObject, "modeType"));
			user.setTranchannel(getString(jsonObject, "tranchannel"));
			user.setVersion("1.6.1");// 插件版本号

			// Double.valueOf throws NumberFormatException on non-numeric text, and nothing here
			// catches it.
			String orderPrice = getString(jsonObject, "orderPrice");
			if (orderPrice != null) {
				double payAmount = Double.valueOf(orderPrice);
				// The pattern forces two decimals, so "12.5" becomes "12.50" and "3" becomes
				// "3.00".
				DecimalFormat df = new DecimalFormat("######0.00");
				String amount = df.format(payAmount);// 金额两位小数点
				user.setTotalFee(amount);
			}

			user.setTokenStr(GestureDialogFactory.getToken());
			callback = getString(jsonObject, "callback");
		}
		return user;
	}

	/**
	 * Returns null when the object is null, the key is absent or the value cannot be read as a
	 * string.
	 */
	private static String getString(JSONObject data, String name) {
		String result = null;
		try {
			if (data != null && data.has(name))
				result = data.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@JavascriptInterface
	public void openUnionPay(final String formData, String callback) {
		// This callback is kept apart from open's callback field, so the two payment flows never
		// overwrite each other's target.
		this.unionFormPayCallback = callback;
		Intent intent = new Intent(getActivity(), UnionFormPayActivity.class);
		intent.putExtra("formData", formData);
		// Request code 9090 must match the case in onHostActivityActivityResult, or the result is
		// never relayed.
		startActivityForResult(intent, 9090);
	}

	@Override
	protected void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 9090:
			// resultCode is not checked. An activity that returns no intent sends null to the page
			// callback.
			String payData = data == null ? null : data.getStringExtra("data");
			getTIFAWebView().callJavaScriptCallback(unionFormPayCallback, payData);
			break;
		default:
			break;
		}

	}
}
