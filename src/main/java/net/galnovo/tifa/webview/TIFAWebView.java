/*
 * WebView subclass that installs the TIFA chrome and page clients, fixed settings, an image
 * long-press listener and registration with TIFAWebViewManager during construction. Native-to-page
 * calls go through a per-view JavaScriptExecutor. Page-to-native plugins are either exposed
 * through addJavascriptInterface or kept in a PluginRegistry reached through getPlugin. Page-load
 * callbacks from the client are relayed to an optional listener and, when enabled, drive a loading
 * dialog shown in loadUrl and dismissed half a second after a page finishes. release() marks the
 * view dead, unregisters it and destroys it.
 */
package net.galnovo.tifa.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager;
import net.galnovo.tifa.webview.plugin.loading.LoadingUtils;

/**
 包装WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class TIFAWebView extends AbstractWebView {
	
	@SuppressWarnings("unused")
	private static final String TAG = TIFAWebView.class.getSimpleName();

	/**
	 * Global switch read by the chrome client and addJavascriptInterface: when true, every plugin
	 * goes into the registry regardless of API level.
	 */
	public static boolean webviewTest =false;

	private ITIFAWebViewContainer webViewContainer;
	private ITIFAWebViewActivity webViewActivity;
	
	/**
	 主线程Handler
	 */
	private Handler handler=new Handler(Looper.getMainLooper());
	/**
	 * 插件注册
	 */
	private PluginRegistry pluginRegistry=new PluginRegistry();
	
	/**
	 * Set only through setShowLoadingInLoadPage and false by default, so no dialog is shown or
	 * dismissed until a caller enables it.
	 */
	private boolean loadingEnabled;
	
	/**
	 * Set only by release() and never reset, so after release every loadUrl call, scripts
	 * included, is ignored.
	 */
	private boolean released=false;

	/**
	 * 执行JavaScript代码
	 */
	private JavaScriptExecutor javaScriptExecutor;
	/**
	 * Set only through setCurrentUrl, not by loadUrl; the chrome client's permission check reads
	 * it, so a stale or null value decides the grant.
	 */
	private String currentUrl;

	public interface OnReceiveTitleListener{
		void onReceiveTitle(TIFAWebView webview, String title);
	}

	private OnReceiveTitleListener titleListener;
	private OnPageLoadListener pageLoadListener;

	public TIFAWebView(Context context) {
		super(context);

		this.javaScriptExecutor=new JavaScriptExecutor();

		initWebView(null);
	}

	public void setWebViewContainer(ITIFAWebViewContainer webViewContainer){
		this.webViewContainer=webViewContainer;
	}
	public void setWebViewActivity(ITIFAWebViewActivity webViewActivity){
		this.webViewActivity=webViewActivity;
	}

	public ITIFAWebViewContainer getWebViewContainer() {
		return webViewContainer;
	}

	public ITIFAWebViewActivity getWebViewActivity() {
		return webViewActivity;
	}

	public TIFAWebView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.javaScriptExecutor=new JavaScriptExecutor();

		initWebView(attrs);
	}
	
	public TIFAWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.javaScriptExecutor=new JavaScriptExecutor();

		initWebView(attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TIFAWebView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		this.javaScriptExecutor=new JavaScriptExecutor();

		initWebView(attrs);
	}

	/**
	 初始化
	 */
	private void initWebView(AttributeSet attrs){
		
		//指定触发事件
		setWebChromeClient(new TIFAWebChromeClient(this));
		setWebViewClient(new TIFAWebViewClient(this));
		//设置
		configureSettings(getSettings());
		// 去掉一些接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes JavaScript interfaces that some older WebView builds register by default, so
            // pages cannot reach them.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

		checkWebDebug();
		
		//注册到TIFAWebViewManager中,便于统一管理
		registerInstance();

		//图片长按
		setOnLongClickListener(this);
	}


	/**
	 * Takes a WebView parameter rather than overriding View.setOnLongClickListener, and installs
	 * an ImageLongClickListener bound to this view.
	 */
	private void setOnLongClickListener(WebView webview){

		webview.setOnLongClickListener(new ImageLongClickListener(this));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void checkWebDebug(){
		// setWebContentsDebuggingEnabled is static, so it turns on debugging for every WebView in
		// the process, not only this one.
		if(Debug.isWebDebug){


			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				setWebContentsDebuggingEnabled(true);
			}
		}
	}

	/**
	 * 配置WebView
	 */
	private void configureSettings(WebSettings settings) {

		//启用JavaScript
		settings.setJavaScriptEnabled(true);
		//隐藏放大/缩小按钮
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		settings.setSupportZoom(false);
		//启用localStorage
		settings.setDomStorageEnabled(true);
		//可以自己dom调整
		settings.setUseWideViewPort(true);
		//是否让view自适应屏幕的大小
		settings.setLoadWithOverviewMode(true);
		//渲染的优先级高
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//根据cache-control决定是否从网络上取数据。
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//是否保存表单数据
		settings.setSaveFormData(true);
		//设置应用缓存容量
		settings.setAppCacheMaxSize(1024 * 5);
		//设置缓存目录
		String webCacheDirectory = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath()+ "/webcache";
		LOG.v(TAG, "cache:"+getContext().getDir("cache", Context.MODE_PRIVATE));
		settings.setAppCachePath(webCacheDirectory);
		settings.setAllowFileAccess(true);
		//允许应用缓存
		settings.setAppCacheEnabled(true);
		//启用数据库缓存
		settings.setDatabaseEnabled(true);
		// The database path shares the app-cache directory, the app-private cache dir plus
		// /webcache.
		settings.setDatabasePath(webCacheDirectory);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// JavaScript in file: pages may not read other file: URLs or content from any other
			// origin, although file access itself is enabled above.
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccessFromFileURLs(false);
		}
		
		// Replaces the default user agent entirely with the string UaUtil builds.
		settings.setUserAgentString(UaUtil.getUa(getContext()));
	}

	public String getCurrentUrl() {
		return currentUrl;
	}
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	/**
	 注册JavaScript插件
	 */
	public void registerJavaScriptPlugin(){
		//注册插件
		WebViewJavaScriptPluginManager.registerJavaScriptPluginToWebView(this);
	}

	/**
	 * 加载页面时，是否显示进度
	 * @param showLoading
	 */
	public void setShowLoadingInLoadPage(boolean showLoading) {
		this.loadingEnabled = showLoading;
	}

	/**
	 * Called by TIFAWebChromeClient.onReceivedTitle; does nothing when no listener is set.
	 */
	void dispatchReceivedTitle(String title){
		if(this.titleListener!=null){
			this.titleListener.onReceiveTitle(TIFAWebView.this, title);
		}
	}

	@Override
	public void loadUrl(String url) {

		// Every script from JavaScriptExecutor arrives here as a javascript: URL, which never
		// opens the loading dialog, so only real navigations show it.
		if(!released){
			//设置Url
			super.loadUrl(url);
			//显示加载中对话框
			if(loadingEnabled && !url.startsWith("javascript:")){
				LoadingUtils.showLoadingDialog(getContext());
			}
		}
	}

	/**
	 触发事件
	 */
	public void triggerEvent(String eventName,String eventData){
		
		//触发Event事件
		callJavaScriptFunction("TIFA._trigger", eventName, eventData);
	}

	/**
	 * Called by TIFAWebViewClient.onPageStarted to relay the event to the listener.
	 */
	public void onPageStarted(String url){
		if(pageLoadListener!=null){
			pageLoadListener.onPageStarted(this, url);
		}
	}

	public void onPageFinished(String url){

		if(pageLoadListener!=null){
			pageLoadListener.onPageFinished(this, url);
		}

		// Dismissal is scheduled after every finished page while loading is enabled, whether or
		// not loadUrl showed a dialog for it.
		if(loadingEnabled){
			scheduleLoadingDismiss();
		}
	}
	
	private void scheduleLoadingDismiss(){
		// DismissLoadingRunnable runs on the main looper 500 ms after the page finishes.
		handler.postDelayed(new DismissLoadingRunnable(TIFAWebView.this), 500);
	}
	
	/**
	 * 注册到WebViewManager
	 */
	private void registerInstance() {
		// The manager keeps only a soft reference, keyed by class name and hash code, and uses it
		// to broadcast events to this view.
		TIFAWebViewManager.getInstance().addTifaWebView(TIFAWebView.this);	
	}

	/**
	 释放资源
	 */
	public void release(){
		
		// Order matters: the flag stops loadUrl first, unregistering stops broadcasts, and destroy
		// runs last.
		LOG.d(TAG, "release");
		//标志为已释放
		this.released=true;
		//从管理器中移除
		TIFAWebViewManager.getInstance().removeTifaWebView(TIFAWebView.this);
		//销毁
		destroy();
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void addJavascriptInterface(Object object, String name) {

		// Objects that are not a WebViewJavaScriptPlugin are dropped without registration or
		// logging.
		if(object instanceof WebViewJavaScriptPlugin){
			LOG.i(TAG, "addJavaScriptInterface:"+name+", "+object);
			if(webviewTest){
				 //注册插件
				pluginRegistry.registerPlugin((WebViewJavaScriptPlugin)object, name);
			}
			else{
				// On API 17 and above the object is exposed through the platform bridge; below
				// that it is only stored in the registry that getPlugin reads.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
					//兼容4.2
					addJavaScriptInterfaraceInnner(object, name);
				}
				else{
					//注册插件
					pluginRegistry.registerPlugin((WebViewJavaScriptPlugin)object, name);
				}
			}
		}
	}

	@SuppressLint("JavascriptInterface")
	public void addJavaScriptInterfaraceInnner(Object object, String name){
		// The check is repeated because this public method can be called directly; below API 17 it
		// does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			//允许JavaScript访问Native接口
			super.addJavascriptInterface(object, name);
		}
	}

	/**
	 * Finds only registry plugins; objects added through the platform bridge are not returned
	 * here.
	 */
	WebViewJavaScriptPlugin getPlugin(String pluginName){
		return this.pluginRegistry.getPlugin(pluginName);
	}

	/**
	 * Throws ClassCastException if the view was built with a context that is not an Activity.
	 */
	public Activity getActivity(){
		return (Activity) getContext();
	}

	/**
	 * Can be called from any thread, because execution is posted to the main looper.
	 */
	public void callJavaScriptFunction(String functionName, String...arguments){
		this.javaScriptExecutor.callJavaScriptFunction(TIFAWebView.this, functionName, arguments);
	}
	/**
	 * Unlike callJavaScriptFunction, the arguments are inserted as raw JavaScript.
	 */
	public void callJavaScriptCallback(String callbackName, String...arguments){
		this.javaScriptExecutor.callJavaScriptCallback(TIFAWebView.this, callbackName, arguments);
	}

	/**
	 * 添加监听
	 */
	public void setOnPageLoadListener(OnPageLoadListener listener){
		this.pageLoadListener = listener;
	}
	public void setOnReceiveTitleListener(OnReceiveTitleListener listener){
		this.titleListener = listener;
	}

	public interface OnPageLoadListener{
		void onPageStarted(WebView view, String url);
		void onPageFinished(WebView view, String url);
	}

	/**
	 * A free string slot kept on the view; nothing in this class reads it.
	 */
	private String data;
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}


}
