/*
 * Exposes gesture-lock (pattern password) operations to JavaScript running in a web view. The
 * create and validation flows start an activity for a result and remember the JavaScript callback
 * name in a field. onHostActivityActivityResult later turns the returned result code into a call
 * of that callback, so the field must be set before the activity is started. The enable, disable
 * and status methods build a request from the phone number that getPhoneNum reads out of plugin
 * storage and post it with postEncrypted. Each reply is parsed for
 * patternLockRspMsg.msgrsp.retcode, where "0000" counts as success.
 */
package com.solvotec.plugin.pattern;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.solvotec.SolvoTecApp;
import com.solvotec.http.RequestParamUtil;
import com.solvotec.pattern.CreateGesturePasswordActivity;
import com.solvotec.pattern.PatternManager;
import com.solvotec.pattern.UnlockForLoginActivity;
import com.solvotec.pattern.UnlockGesturePasswordActivity;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.sms.SmsService;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginPattern extends WebViewJavaScriptPlugin {

	/**
	 * Result code for an activity the user left without acting; it is distinct from RESULT_OK (-1)
	 * and RESULT_CANCELED (0), and both request codes report it to JavaScript as the string
	 * 'back'.
	 */
	public static final int RESULT_NO_ACTION = 2;

	/**
	 * 操作失败
	 */
	public static final int RESULT_ACTION_FAILED = 3;

	static final String TAG = PluginPattern.class.getSimpleName();

	/**
	 * Holds the callback name from create() until the 513 result arrives; a second create() before
	 * then overwrites it, so only the latest caller is answered.
	 */
	private String createCallback;

	/**
	 * Set by validate and openAndValidate but only tested for emptiness; the callback actually
	 * invoked is read from the "callback" extra of the returned Intent.
	 */
	private String validateCallback;

	@Override
	protected void onAttach() {

	}

	@JavascriptInterface
	public void create(final String title, final String successCallback, final String errorCallback) {
		LOG.d(TAG, "create:" + title);
		this.createCallback = successCallback;
		Intent intent = new Intent(getContext(), CreateGesturePasswordActivity.class);
		intent.putExtra("title", title);
		// 513 must match the case label in onHostActivityActivityResult, or the create result is
		// never delivered.
		getActivity().startActivityForResult(intent, 513);

	}

	@JavascriptInterface
	public void enable(final String callback) {
		// getPhoneNum returns null when no user is stored, and element 0 stays null when the
		// stored JSON has no phoneNo; isEmpty covers both cases, so no request is sent.
		String phoneNo = getPhoneNum() == null ? "" : getPhoneNum()[0];
		if (!TextUtils.isEmpty(phoneNo)) {
			// The final flag "0" is the only difference from disable, which sends "1".
			JSONObject json = RequestParamUtil.setPatternLock(getContext(), "setPatternLock",
					phoneNo, UnlockGesturePasswordActivity.md5Pattern, "3", "0");
			SmsService.getInstance(getContext()).postEncrypted(SolvoTecApp.commonUrl,
					json.toString(), 193, new JsonCallback() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println("禁用手势密码返回报文 ========  "
									+ response.toString());
							try {
								String retcode = "";
								JSONObject patternLockRspMsg = response
										.getJSONObject("patternLockRspMsg");
								// If msgrsp is absent, retcode stays "" and the callback gets
								// "false"; if patternLockRspMsg itself is missing, a JSONException
								// is thrown and only printed, so no callback fires.
								if (!patternLockRspMsg.isNull("msgrsp")) {
									JSONObject msgrspObj = patternLockRspMsg
											.getJSONObject("msgrsp");
									retcode = msgrspObj.getString("retcode");
									String retshow = msgrspObj
											.getString("retshow");

								}
								if (retcode.equals("0000")) {
									getTIFAWebView().callJavaScriptCallback(
											callback,
											"true");
								} else {
									getTIFAWebView().callJavaScriptCallback(
											callback,
											"false");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
						}
					});
		}
	}

	@JavascriptInterface
	public void disable(final String callback) {
		String phoneNo = getPhoneNum() == null ? "" : getPhoneNum()[0];
		// Same flow as enable, with the flag "1" in the request.
		if (!TextUtils.isEmpty(phoneNo)) {
			JSONObject json = RequestParamUtil.setPatternLock(getContext(), "setPatternLock",
					phoneNo, UnlockGesturePasswordActivity.md5Pattern, "3", "1");
			System.out.println("禁用手势密码请求报文 =============  " + json.toString());
			SmsService.getInstance(getContext()).postEncrypted(SolvoTecApp.commonUrl,
					json.toString(), 193, new JsonCallback() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println("禁用手势密码返回报文 ========  "
									+ response.toString());
							try {
								String retcode = "";
								JSONObject patternLockRspMsg = response
										.getJSONObject("patternLockRspMsg");
								if (!patternLockRspMsg
										.isNull("msgrsp")) {
									JSONObject msgrspObj = patternLockRspMsg
											.getJSONObject("msgrsp");
									retcode = msgrspObj
											.getString("retcode");
									String retshow = msgrspObj
											.getString("retshow");

								}
								if (retcode.equals("0000")) {
									getTIFAWebView().callJavaScriptCallback(
											callback,
											"true");
								} else {
									getTIFAWebView().callJavaScriptCallback(
											callback,
											"false");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
						}
					});
		}
	}

	@JavascriptInterface
	public void clear() {
		LOG.d(TAG, "clear");
		// Acts only on the local PatternManager store; no request is sent.
		PatternManager.getInstance(getContext()).clear();
	}

	@JavascriptInterface
	public boolean isEnabled() {
		// With the app-wide flag set, the return value only reflects whether a phone number is
		// stored: true once the status query is posted. The server reply arrives later and does
		// not change it.
		if (SolvoTecApp.isEnabled) {
			String phoneNo = getPhoneNum() == null ? "" : getPhoneNum()[0];
			if (!TextUtils.isEmpty(phoneNo)) {
				JSONObject json = RequestParamUtil.QueryPatternLockStatus("patternLock",
						phoneNo);
				System.out.println("isEnabled 请求报文  = ==============   " + json.toString());
				SmsService.getInstance(getContext()).postEncrypted(SolvoTecApp.commonUrl,
						json.toString(), 193, new JsonCallback() {
							@Override
							public void onResponse(JSONObject response) {
								System.out.println("isEnabled查询手势密码是否可用返回报文 ========  "
										+ response.toString());
								try {
									String retcode = "";
									JSONObject patternLockRspMsg = response
											.getJSONObject("patternLockRspMsg");
									if (!patternLockRspMsg.isNull("msgrsp")) {
										JSONObject msgrspObj = patternLockRspMsg
												.getJSONObject("msgrsp");
										retcode = msgrspObj.getString("retcode");
									}
									if (retcode.equals("0000")) {
									} else {
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String msg) {
							}
						});
				return true;
			}
			return false;
		}
		LOG.d(TAG, "isEnabled");
		// Without the app-wide flag, the local PatternManager state decides.
		return PatternManager.getInstance(getContext()).isEnabled();
	}

	final void showToast(final CharSequence message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void hasCreated(final String callback) {
		String phoneNo = getPhoneNum() == null ? "" : getPhoneNum()[0];
		if (phoneNo == null) {
			showToast("该账户还未设置手势密码");
		}
		// Unlike enable and disable, this posts the query even when the phone number is empty.
		JSONObject json = RequestParamUtil.QueryPatternLockStatus("patternLock", phoneNo);
		System.out.println("isCreated 请求报文  = ==============   " + json.toString());
		SmsService.getInstance(getContext()).postEncrypted(SolvoTecApp.commonUrl,
				json.toString(), 193, new JsonCallback() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("isCreated 查询手势密码是否可用返回报文 ========  "
								+ response.toString());
						try {
							String retcode = "";
							String retshow = "";
							String ispattern = "";
							JSONObject patternLockRspMsg = response
									.getJSONObject("patternLockRspMsg");
							if (!patternLockRspMsg.isNull("msgrsp")) {
								JSONObject msgrspObj = patternLockRspMsg
										.getJSONObject("msgrsp");
								retcode = msgrspObj.getString("retcode");
								retshow = msgrspObj
										.getString("retshow");
								if (!msgrspObj.isNull("ispattern")) {
									ispattern = msgrspObj
											.getString("ispattern");
								}

							}
							if (retcode.equals("0000")) {
								if (callback != null) {
									// Each known ispattern value is passed on wrapped in single
									// quotes, so JavaScript gets a string: "1" becomes '1'. Any
									// other value, including "" when ispattern is absent, sends no
									// callback.
									switch (ispattern) {
										case "0":
											getTIFAWebView().callJavaScriptCallback(
													callback,
													"'" + ispattern + "'");
											break;
										case "1":
											getTIFAWebView().callJavaScriptCallback(
													callback,
													"'" + ispattern + "'");
											break;
										case "2":
											getTIFAWebView().callJavaScriptCallback(
													callback,
													"'" + ispattern + "'");
											break;
									}
								}
							} else {
								// On a non-"0000" retcode the server's retshow text is shown as a
								// toast and the callback is not called.
								showToast(retshow);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						// A transport failure answers "false", but only when a callback name was
						// given.
						if (!TextUtils.isEmpty(callback)) {
							getTIFAWebView().callJavaScriptCallback(callback, "false");
						}
					}
				});

	}

	@JavascriptInterface
	public void login() {
		// Starts the unlock screen in the "login_normal" mode; no JavaScript callback is involved.
		UnlockForLoginActivity.startUnlock(getActivity(), "login_normal");
	}

	/**
	 * 打开手势密码验证界面，验证成功回调 true，返回回调 'back'
	 */
	@JavascriptInterface
	public void openAndValidate(String title, boolean isBack, String callback) {
		validateCallback = callback;
		LOG.d(TAG, "title:" + title + ", " + isBack + ", "
				+ callback);
		Intent it = new Intent(getContext(),
				UnlockGesturePasswordActivity.class);
		it.putExtra("callback", callback);
		it.putExtra("title", title);
		it.putExtra("is_can_back", isBack);
		// 1025 is the validation request code matched in onHostActivityActivityResult.
		getActivity().startActivityForResult(it,
				1025);
	}

	@JavascriptInterface
	public void validate(String title, boolean isBack, String callback) {
		validateCallback = callback;
		LOG.d(TAG, "title:" + title + ", " + isBack + ", "
				+ callback);
		Intent it = new Intent(getContext(), UnlockGesturePasswordActivity.class);
		it.putExtra("callback", callback);
		it.putExtra("title", title);
		it.putExtra("is_can_back", isBack);
		startActivityForResult(it, 1025);
	}

	@Override
	protected void onHostActivityActivityResult(int requestCode,
			int resultCode, Intent data) {
		LOG.d(TAG, "onActivityResult:" + requestCode + ", "
				+ resultCode);
		// Request codes not listed here fall through to default and are ignored.
		switch (requestCode) {
			case 513: // 创建手势密码
				if (resultCode == Activity.RESULT_OK) {
					// Any other result code for 513, such as RESULT_CANCELED, leaves the page
					// without an answer.
					getTIFAWebView().callJavaScriptCallback(createCallback, "true");
				} else if (resultCode == RESULT_NO_ACTION) {
					getTIFAWebView().callJavaScriptCallback(createCallback, "'back'");
				} else if (resultCode == RESULT_ACTION_FAILED) {
					getTIFAWebView().callJavaScriptCallback(createCallback, "false");
				}
				break;
			case 1025: // 验证手势密码
				if (!TextUtils.isEmpty(validateCallback)) {
					if (resultCode == Activity.RESULT_OK) {
						// The callback name echoed back in the Intent is used, so data must be
						// non-null and carry the "callback" extra put in by validate or
						// openAndValidate.
						String callback = data.getStringExtra("callback");
						System.out.println(
								"UnlockGesturePasswordActivity  解锁返回了结果-------resultCode----- "
										+ resultCode);
						getTIFAWebView().callJavaScriptCallback(callback, "true");
					} else if (resultCode == RESULT_NO_ACTION) {
						String callback = data.getStringExtra("callback");
						System.out.println(
								"UnlockGesturePasswordActivity  解锁返回了结果-------resultCode----- "
										+ resultCode);
						getTIFAWebView().callJavaScriptCallback(callback, "'back'");
					}
				}
				// Returning here has the same effect as break, because nothing follows the switch.
				return;
			default:
				break;
		}
	}

	/** Tells the pages ("0") that the user signed in with the gesture lock. */
	public static void putIsGestureLockLogined(String value) {
		// Writes the given value under the shared key IS_GESTURE_LOCK_LOGINED, where pages can
		// read it through the same storage.
		new TIFAPluginStorage().setItem("IS_GESTURE_LOCK_LOGINED", value);
	}

	/**
	 * Parses the stored user JSON under "USER_LOCALSTORAGE_IMG". It returns null when nothing is
	 * stored, or when parsing fails before the array is created. Otherwise it returns a
	 * three-element array: [0] phoneNo, [1] userImg and [2] always null. For example,
	 * {"phoneNo":"a"} yields ["a", null, null].
	 */
	public static String[] getPhoneNum() {
		String phoneNoBean[] = null;
		String userStr = new TIFAPluginStorage().getItem("USER_LOCALSTORAGE_IMG");
		if (!TextUtils.isEmpty(userStr)) {
			try {
				JSONObject jsonBean = new JSONObject(userStr);
				// The array is created only after the JSON parses, so a malformed string leaves
				// phoneNoBean null.
				phoneNoBean = new String[3];
				if (!jsonBean.isNull("phoneNo")) {
					phoneNoBean[0] = jsonBean.getString("phoneNo");
				}
				if (!jsonBean.isNull("userImg")) {
					phoneNoBean[1] = jsonBean.getString("userImg");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return phoneNoBean;
	}
}
