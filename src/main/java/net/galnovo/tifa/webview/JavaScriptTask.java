/*
 * Runs on the main thread as posted by JavaScriptExecutor: it skips a null or empty script,
 * otherwise loads it as a javascript: URL and logs rather than throws on failure.
 */
package net.galnovo.tifa.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import net.galnovo.tifa.util.LOG;

class JavaScriptTask implements Runnable {
	
	final JavaScriptExecutor requestExecutor;
	final String script;
	final WebView webView;
	
	JavaScriptTask(JavaScriptExecutor executor,String script,WebView webView) {
		this.requestExecutor=executor;
		this.script=script;
		this.webView=webView;
	}
	
	@Override
	public void run() {

		if(!TextUtils.isEmpty(script)){
			//执行JavaScript
			LOG.d(JavaScriptExecutor.TAG, "webView exec, length:"+script.length());
			try {
				// With a TIFAWebView this goes through its loadUrl override, which drops the call
				// after release and never shows the loading dialog for it.
				String js="javascript:"+this.script;
				webView.loadUrl(js);
			} catch (Exception e) {
				LOG.e(JavaScriptExecutor.TAG, "executeJavaScriptCode: "+e.getMessage());
			}
		}
	}

}
