/*
 * Page client for a TIFAWebView: it forwards page start and finish to the view, shows a dialog
 * describing SSL certificate errors, and replaces the page body with a text message on load
 * errors. Outside debug mode it also runs a security check for every file: resource loaded from
 * under the resource root. Both request-interception overrides only log and keep the default
 * behaviour.
 */
package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.resource.SecurityAlert;
import net.galnovo.tifa.util.LOG;

public class TIFAWebViewClient extends WebViewClient {
	
	static final String TAG =TIFAWebViewClient.class.getSimpleName();

	private TIFAWebView webView;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates this client.
	 */
	private Handler handler=new Handler();

	public TIFAWebViewClient(TIFAWebView webView) {
		this.webView=webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);

		if(view instanceof TIFAWebView){
			((TIFAWebView) view).onPageStarted(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);

		//dismiss
		if(view instanceof TIFAWebView){
			((TIFAWebView) view).onPageFinished(url);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,	SslError error) {
		
		String errorMessage="";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		// Error codes not listed leave the message empty, but the dialog still shows with its
		// title.
		switch (error.getPrimaryError()) {
		case SslError.SSL_DATE_INVALID:
			errorMessage = "The date of the certificate is invalid";
			break;
		case SslError.SSL_EXPIRED:
			errorMessage = "The certificate has expired";
			break;
		case SslError.SSL_IDMISMATCH:
			errorMessage = "Hostname mismatch";
			break;
		case SslError.SSL_INVALID:
			errorMessage = "A generic error occurred";
			break;
		case SslError.SSL_NOTYETVALID:
			errorMessage = "The certificate is not yet valid";
			break;
		case SslError.SSL_UNTRUSTED:
			errorMessage = "The certificate authority is not trusted";
			break;
		default:
			break;
		}
		builder.setTitle("ssl证书错误");
		builder.setMessage(errorMessage);
		// Here handler is the SslErrorHandler parameter, which shadows the Handler field; the only
		// button hands it to SslErrorCancelListener.
		builder.setNegativeButton("取消", new SslErrorCancelListener(TIFAWebViewClient.this, handler));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		String errorhead = "";
		switch (errorCode) {
		case ERROR_TIMEOUT:
			errorhead = "请求超时!";
			break;
		case ERROR_BAD_URL:
			errorhead = "禁止访问!";
			break;
		case ERROR_FILE_NOT_FOUND:
			errorhead = "404没找到内容!";
			break;
		default:
			errorhead = "未知错误!";
		}

		// The body shows the header, the numeric code and the description joined with no
		// separators, loaded through TIFAWebView.loadUrl.
		view.loadUrl("javascript:document.body.innerHTML=\"" + errorhead + errorCode + description + "\"");
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		
	    LOG.d(TAG, "shouldInterceptRequest:"+request.getUrl());
		return super.shouldInterceptRequest(view, request);
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	
		LOG.d(TAG, "shouldInterceptRequest:"+url);
		
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		
		LOG.d(TAG, "onLoadResource:"+url);
		
		// Checks are skipped in debug mode, where ResourceLoader.openStream reads assets rather
		// than files.
		if(!Debug.isDebug){
			//判断本地资源
			if(url.startsWith("file://")){
				try {
					String path=url.substring(7);
					LOG.d(TAG, "onLoadResource:path"+path);
					if(path.startsWith(TIFA.getResourceRootPath())){
						preloadResource(url);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Runs directly inside this callback, unlike ResourceLoader, which queues the same check on
	 * TaskExecutor.
	 */
	private void preloadResource(String url) {
		//检查安全
		SecurityAlert.checkSecurity(webView.getContext(), url);
	}

}
