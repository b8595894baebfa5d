/*
 * Shows a modal alert with a title, a message in a custom text layout and one negative button, and
 * runs a named JavaScript callback in the plugin's web view when that button is pressed. Both
 * methods store the callback name in a shared field that the click handler reads only at click
 * time, so the most recent call decides which callback any open dialog fires.
 */
package com.solvotec.plugin.apputil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class CommUtil extends WebViewJavaScriptPlugin {

	/**
	 * Overwritten by every dialog call; an empty or null value means the button just closes the
	 * dialog.
	 */
	String callbackName;

	@Override
	protected void onAttach() {
	}

	public void alertDialog(String title, String content, String btnleft, String callbackName, Context context) {
		this.callbackName = callbackName;
		View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_textview, null);
		TextView textView = (TextView) layout.findViewById(R.id.alert_dialog_textview_content);
		textView.setText(content);
		new AlertDialog.Builder(context).setTitle(title).setView(layout)
				.setNegativeButton(btnleft, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(CommUtil.this.callbackName)) {
							getTIFAWebView().callJavaScriptCallback(CommUtil.this.callbackName);
						}
					}
				}).setCancelable(false).show();
	}

	/**
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param btnleft
	 *            左边按钮
	 * @param callbackName
	 *            回调的方法
	 */
	@JavascriptInterface
	public void alertDialogShow(String title, String content, String btnleft, String callbackName) {
		this.callbackName = callbackName;
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_textview, null);
		TextView textView = (TextView) layout.findViewById(R.id.alert_dialog_textview_content);
		textView.setText(content);
		// setCancelable(false) keeps the back key from closing the dialog, so the button is the
		// only way out and the callback can run only from it.
		new AlertDialog.Builder(getContext()).setTitle(title).setView(layout)
				.setNegativeButton(btnleft, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(CommUtil.this.callbackName)) {
							getTIFAWebView().callJavaScriptCallback(CommUtil.this.callbackName);
						}
					}
				}).setCancelable(false).show();
	}

}
