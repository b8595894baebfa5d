/*
 * Bridges native secure-keyboard input fields to page JavaScript, keyed by the page element id.
 * newPassGuard must run first for an id, because it creates the PassGuardEdit, sets defaults and
 * show/hide actions and stores it in the map. Every per-id method looks the edit up there, so an
 * unregistered or destroyed id makes get return null and the call throw. The show and hide actions
 * inject script that pads and scrolls the page around the keyboard, then call the page's
 * doShowAction or doHideAction with the id, and refresh the shared keyboardHeight.
 */
package com.solvotec.plugin.passkeyboard;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.passguard.PassGuardEdit;
import cn.passguard.doAction;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class PassGuardPlugin extends WebViewJavaScriptPlugin {

	static final String TAG = PassGuardPlugin.class.getSimpleName();

	/**
	 * Maps element id to its edit; calling newPassGuard again with the same id replaces the
	 * earlier entry.
	 */
	private HashMap<String, PassGuardEdit> manager = new HashMap<>();
	Context mContext;
	WebView mWebView;

	@Override
	protected void onAttach() {
		mContext = getContext();
		mWebView = getTIFAWebView();
	}

	/******************
	 * 接口方法
	 ********************/

	@JavascriptInterface
	public boolean hasPassGuard(String editextid) {
		// Lets the page check that an id is registered before making per-id calls.
		manager.containsKey(editextid);
		return manager.containsKey(editextid);
	}

	int keyboardHeight;

	@JavascriptInterface
	public void newPassGuard(final String editextid) {
		// Requires the plugin context to be an Activity, since both actions cast it to run their
		// script on the UI thread.
		final PassGuardEdit pe = new PassGuardEdit(mContext, null);
		pe.m_strid = editextid;
		pe.m_webview = mWebView;
		pe.setKeyBoardShowAction(new doAction() {

			@Override
			public void doActionFunction() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						// Divides the keyboard's pixel height by the web view scale, sums
						// offsetTop up the offsetParent chain, appends a keyboard-height div with
						// id 'keyboard', and scrolls only when space below the field is under the
						// keyboard height: with clientHeight 600, top 500, scrollTop 0, field
						// height 40 and keyboard 300, space is 60, so scrollTop becomes 500 + 40 -
						// 600 + 300 = 240.
						mWebView.loadUrl("javascript:var edittext = document.getElementById('" + editextid
								+ "');" + "var keyboardheight = " + pe.getHeight() / mWebView.getScale() + ";"
								+ "var clientHeight;" // 可视区域高度
								+ "if ( document.compatMode == 'CSS1Compat' ) {"
								+ "clientHeight = document.documentElement.clientHeight;" + "} else {"
								+ "clientHeight = document.body.clientHeight;" + "}"
								+ "var actualTop = edittext.offsetTop;"
								+ " var current = edittext.offsetParent;"
								+ " while (current !== null){"
								+ "actualTop += current.offsetTop;"
								+ " current = current.offsetParent;" + "};" // 获取可编辑text在屏幕的位置
								+ "var screenbottom = clientHeight - actualTop + document.body.scrollTop - edittext.clientHeight;" // 可编辑text距离屏幕底部高度
								+ "var keyboard = document.createElement('div');"
								+ "keyboard.style.height = keyboardheight + 'px';" + "keyboard.id = 'keyboard';"
								+ "document.body.appendChild(keyboard);"
								+ "if (screenbottom < keyboardheight) {"
								+ "document.body.scrollTop = actualTop + edittext.clientHeight - clientHeight + keyboardheight;"
								+ "}");
						mWebView.loadUrl("javascript:doShowAction(\"" + editextid + "\")");
						keyboardHeight = pe.getKeyboardHeight();
					}
				});
			}
		});

		pe.setKeyBoardHideAction(new doAction() {
			public void doActionFunction() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						// Removes the div added by the show script, then calls the page's
						// doHideAction with the id.
						mWebView.loadUrl("javascript:" + "var keyboard = document.getElementById('keyboard');"
								+ "document.body.removeChild(keyboard);");
						mWebView.loadUrl("javascript:doHideAction(\"" + editextid + "\")");
						keyboardHeight = pe.getKeyboardHeight();
					}
				});
			}
		});

		pe.setButtonPress(true);
		pe.EditTextAlwaysShow(true);
		pe.setButtonPressAnim(true);
		// Defaults for every new field are at most 14 characters, letters and digits only, and the
		// native field always shown; the per-id setters can change them later.
		pe.setMaxLength(14);
		pe.setInputRegex("[a-zA-Z0-9]");
		manager.put(editextid, pe);
	}

	@JavascriptInterface
	public void initPassGuardKeyBoard(String id) {
		manager.get(id).initPassGuardKeyBoard();
	}

	@JavascriptInterface
	public void StartPassGuardKeyBoard(String id) {
		// Any other showing keyboard is closed first, so starting one keyboard hides the rest.
		StopPassGuardKeyBoardAllExceptID(id);
		manager.get(id).StartPassGuardKeyBoard();
	}

	@JavascriptInterface
	public void StopPassGuardKeyBoard(String id) {
		manager.get(id).StopPassGuardKeyBoard();
	}

	// 关闭所有显示键盘
	@JavascriptInterface
	public void StopPassGuardKeyBoardAll() {
		// Closes only keyboards that report showing; an empty map does nothing.
		for (Map.Entry<String, PassGuardEdit> entry : manager.entrySet()) {
			if (entry.getValue().isKeyBoardShowing()) {
				entry.getValue().StopPassGuardKeyBoard();
			}
		}
	}

	@JavascriptInterface
	public void StopPassGuardKeyBoardAllExceptID(String editextid) {
		for (Map.Entry<String, PassGuardEdit> entry : manager.entrySet()) {
			if (!entry.getKey().equals(editextid) && entry.getValue().isKeyBoardShowing()) {
				entry.getValue().StopPassGuardKeyBoard();
			}
		}
	}

	@JavascriptInterface
	public void setEncrypt(String editextid, boolean param) {
		manager.get(editextid).setEncrypt(param);
	}

	@JavascriptInterface
	public void setWebViewSyn(String editextid, boolean ready) {
		manager.get(editextid).setWebViewSyn(ready);
	}

	@JavascriptInterface
	public void setButtonPress(String editextid, boolean param) {
		manager.get(editextid).setButtonPress(param);
	}

	@JavascriptInterface
	public void setMaxLength(String editextid, int len) {
		manager.get(editextid).setMaxLength(len);
	}

	@JavascriptInterface
	public void setInputRegex(String editextid, String regex) {
		manager.get(editextid).setInputRegex(regex);
	}

	@JavascriptInterface
	public void setMatchRegex(String editextid, String matchRE) {
	}

	@JavascriptInterface
	public void setReorder(String editextid, int param) {
		manager.get(editextid).setReorder(param);
	}

	@JavascriptInterface
	public boolean checkMatch(String editextid) {
		return manager.get(editextid).checkMatch();
	}

	// 密码强度
	@JavascriptInterface
	public int[] getPassLevel(String editextid) {
		return manager.get(editextid).getPassLevel();
	}

	// 是否使用数字键盘
	@JavascriptInterface
	public void useNumberPad(String editextid, boolean param) {
		manager.get(editextid).useNumberPad(param);
	}

	// 传入AES密钥
	@JavascriptInterface
	public void setCipherKey(String editextid, String cipherKey) {
		manager.get(editextid).setCipherKey(cipherKey);
	}

	@JavascriptInterface
	public String getOutput1(String editextid) { // AES加密 密文
		String ret = manager.get(editextid).getAESCiphertext();
		// Only the method name is logged, never the returned value.
		LOG.d(TAG, "getOutPut1(AES)");
		return ret;
	}

	@JavascriptInterface
	public String getText(String editextid) {
		String ret = manager.get(editextid).getText().toString();
		LOG.d(TAG, "getText");
		return ret;
	}

	@JavascriptInterface
	public String getOutput2(String editextid) { // MD5 密文
		String md5 = manager.get(editextid).getMD5();
		LOG.d(TAG, "getOutPut2(MD5)");
		return md5;
	}

	@JavascriptInterface
	public int getOutput3(String editextid) { // 密码长度
		return manager.get(editextid).getLength();
	}

	@JavascriptInterface
	public boolean isKeyBoardShowing(String editextid) {
		return manager.get(editextid).isKeyBoardShowing();
	}

	@JavascriptInterface
	public boolean hasKeyBoardShowing() {
		// Returns true as soon as any registered keyboard is showing, and false for an empty map.
		for (Map.Entry<String, PassGuardEdit> entry : manager.entrySet()) {
			if (entry.getValue().isKeyBoardShowing()) {
				return true;
			}
		}
		return false;
	}

	@JavascriptInterface
	public void setWatchOutside(String editextid, boolean wo) {
		manager.get(editextid).setWatchOutside(wo);
	}

	// 原生按钮是否一直显示
	@JavascriptInterface
	public void EditTextAlwaysShow(String editextid, boolean enable) {
		manager.get(editextid).EditTextAlwaysShow(enable);
	}

	@JavascriptInterface
	public void clear(String editextid) {
		manager.get(editextid).clear();
	}

	@JavascriptInterface
	public void destory(String editextid) {
		// Only drops the map entry; later per-id calls for this id fail until newPassGuard
		// registers it again.
		manager.remove(editextid);
	}

	@JavascriptInterface
	public boolean isMatchRule(String editextid) {
		return manager.get(editextid).checkMatch();
	}

	@JavascriptInterface
	public int getKeyboardHeight() {
		// Holds the value read from whichever edit was shown or hidden most recently, and is 0
		// before any show or hide.
		return keyboardHeight;
	}

	@JavascriptInterface
	public void cipherKey(String editextid, String cipherKey) {
		manager.get(editextid).setCipherKey(cipherKey);
	}

}
