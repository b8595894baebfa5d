/*
 * Chrome client for a TIFAWebView that grants permission requests only for file-origin pages under
 * the HTTP root, passes page titles to the view's title listener, and intercepts prompt() calls
 * carrying TIFA bridge messages. Such messages go to a JsBridgeInvoker built for the same view,
 * and its return string is confirmed back to the page as the prompt result; other prompts get
 * default handling.
 */
package net.galnovo.tifa.webview;

import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.LOG;

public class TIFAWebChromeClient extends WebChromeClient {
	
	private static final String TAG=TIFAWebChromeClient.class.getSimpleName();
	
	/**
	 * 宿主WebView
	 */
	private TIFAWebView webView;

	/**
	 * JavaScript->Native调用控制器
	 */
	private JsBridgeInvoker jsBridge;

	public TIFAWebChromeClient(TIFAWebView webView) {
		this.webView=webView;
		this.jsBridge=new JsBridgeInvoker(webView);
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		//只授权应用自己的页面(资源包中的file页面)调用硬件设备的权限, 其它页面拒绝
		String url=webView.getCurrentUrl();
		// Both the origin scheme and the view's tracked current URL must match, and a null current
		// URL denies; the grant runs on the activity's UI thread through PermissionGrantRunnable.
		if("file".equals(request.getOrigin().getScheme()) && url!=null && url.startsWith(TIFA.getHttpRootPath()+"/")){
			webView.getActivity().runOnUiThread(new PermissionGrantRunnable(TIFAWebChromeClient.this,request));
		}
		else{
			request.deny();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		
		if(view instanceof TIFAWebView){
			((TIFAWebView) view).dispatchReceivedTitle(title);
		}
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,String defaultValue, JsPromptResult result) {
		
		LOG.i(TAG, "onJsPrompt url:"+url+" message:"+message);
		
		System.out.println("onJsPrompt url:"+url+" message:"+message);
		
		boolean takenAction=false;
		if(JsBridgeInvoker.isTifaUrl(message)){

			// Test mode calls invokeJsMethod instead of the logging variant.
			if(TIFAWebView.webviewTest){
				result.confirm(jsBridge.invokeJsMethod(message));
			}
			else{
				result.confirm(jsBridge.invokeJsMethodWithLogging(message));
			}
			takenAction=true;
		}
		else{
			takenAction=super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return takenAction;
    }


}
