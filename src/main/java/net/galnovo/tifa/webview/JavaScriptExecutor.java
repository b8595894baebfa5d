/*
 * Builds JavaScript snippets, either plain function calls or calls into TIFA._callback, and runs
 * them by posting a JavaScriptTask to the main looper, so callers on any thread can use it.
 * Function-call arguments are quoted and escaped as single-quoted strings, while callback
 * arguments are spliced in raw and must already be valid JavaScript expressions.
 */
package net.galnovo.tifa.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import net.galnovo.tifa.util.LOG;

class JavaScriptExecutor{

	static final String TAG=JavaScriptExecutor.class.getSimpleName();

	private Handler handler=new Handler(Looper.getMainLooper());

	void executeJavaScript(WebView webView,String javaScriptCode){

		LOG.d(TAG,"executeJavaScriptCode, length:"+(javaScriptCode==null?0:javaScriptCode.length()));

		handler.post(new JavaScriptTask(JavaScriptExecutor.this,javaScriptCode,webView));
	}

	void callJavaScriptFunction(WebView webView,String functionName,String...arguments){
		String functionCode=buildFunctionCall(functionName, arguments);
		executeJavaScript(webView, functionCode);

	}

	void callJavaScriptCallback(WebView webView,String callback,String... arguments){
		// The callback name is wrapped in double quotes without escaping; callback cb with
		// arguments 1 and {a:2} yields TIFA._callback("cb", 1,{a:2}).
		callback = "\"" + callback + "\"";
		if (arguments != null && arguments.length > 0){
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < arguments.length; i++) {
				sb.append(arguments[i]);
				if (i != arguments.length - 1){
					sb.append(",");
				}
			}
			callback +=  ", " + sb.toString();
		}
		String callbackCode= "TIFA._callback(" + callback + ")";

		executeJavaScript(webView,callbackCode);
	}
	
	/**
	 * Returns null for an empty name, which JavaScriptTask then skips; name f with arguments a'b
	 * and c gives f('a\'b','c'), and a null argument becomes the literal 'null'.
	 */
	private static String buildFunctionCall(String functionName, String... arguments) {
		String functionCall=null;
		if(!TextUtils.isEmpty(functionName)){
			StringBuffer sb = new StringBuffer();
			sb.append(functionName);
			sb.append("(");
			if (arguments != null && arguments.length > 0){
				for (int i = 0; i < arguments.length; i++) {
					sb.append("'" + escapeJsString(arguments[i]) + "'");
					if (i != arguments.length - 1){
						sb.append(",");
					}
				}
			}
			sb.append(")");
			functionCall=sb.toString();
		}
		return functionCall;
	}

	/**
	 * 转义单引号字符串中的特殊字符
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added later for quotes and line breaks
		// are not doubled again.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}
}
