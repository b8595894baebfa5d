/*
 * Exposes header-bar controls to page JavaScript: the title, the left and right buttons, and show
 * and hide. Each @JavascriptInterface method only checks its arguments and posts a small Runnable
 * to a main-looper Handler, because bridge calls arrive off the UI thread and views must be
 * changed on it. Those tasks read the package-visible mActionBar, captured once in onAttach, and
 * call back into setTitleButtonAndCallback for the shared button logic. Posted tasks run in call
 * order, so a later call from the page wins. A button tap reaches JavaScript again through
 * ButtonClickListener.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import net.galnovo.tifa.app.ActionBar;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginHeader extends WebViewJavaScriptPlugin{

	static final String TAG = TIFAPluginHeader.class.getSimpleName();
	
	/**
	 * Header bar shared with every task class; it stays null if onAttach found no activity, and
	 * every task then does nothing.
	 */
	ActionBar mActionBar;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	
	@Override
	public void onAttach() {
		ITIFAWebViewActivity iTIFAWebViewActivity = getTIFAWebViewActivity();
		if(iTIFAWebViewActivity != null){
			mActionBar = iTIFAWebViewActivity.getActivityActionBar();
		}
	}

	@JavascriptInterface
	public void setTitle(String title) {
		LOG.d(TAG, "setTitle:" + title);
		handler.post(new SetTitleTask(this, title));
	}

	@JavascriptInterface
	public void setLeftTextButton(String text, String callback) {
		LOG.d(TAG, "setLeftTextButton:" + text + ", " + callback);
		// Empty text is dropped here, so no task is posted and the button keeps its current state.
		if(TextUtils.isEmpty(text)){
			return;
		}
		
		// Only the left-button setters claim back handling; the right-button setters never do.
		if(!TextUtils.isEmpty(callback)){
			// 当设置回调的时候, 标识webAPP接管back行为
			ITIFAWebViewActivity iTIFAWebViewActivity = getTIFAWebViewActivity();
			if(iTIFAWebViewActivity != null){
				iTIFAWebViewActivity.setIsWebHandleOnBack(true);
			}
		}
		
		handler.post(new SetLeftTextButtonTask(this, text, callback));
	}

	@JavascriptInterface
	public void setLeftIconButton(String icon, String callback) {
		LOG.d(TAG, "setLeftIconButton:" + icon + ", " + callback);
		if(TextUtils.isEmpty(icon)){
			return;
		}
		
		if(!TextUtils.isEmpty(callback)){
			// 当设置回调的时候, 标识webAPP接管back行为
			ITIFAWebViewActivity iTIFAWebViewActivity = getTIFAWebViewActivity();
			if(iTIFAWebViewActivity != null){
				iTIFAWebViewActivity.setIsWebHandleOnBack(true);
			}
		}
		handler.post(new SetLeftIconButtonTask(this, icon, callback));
	}

	@JavascriptInterface
	public void removeLeftButton() {
		handler.post(new RemoveLeftButtonTask(this));
	}

	@JavascriptInterface
	public void setRightTextButton(String text, String callback) {
		LOG.d(TAG, "setRightTextButton:" + text + ", " + callback);
		if(TextUtils.isEmpty(text)){
			return;
		}
		
		handler.post(new SetRightTextButtonTask(this, text, callback));
	}

	@JavascriptInterface
	public void setRightIconButton(String icon, String callback) {
		LOG.d(TAG, "setRightIconButton:" + icon + ", " + callback);
		if(TextUtils.isEmpty(icon)){
			return;
		}
		
		handler.post(new SetRightIconButtonTask(this, icon, callback));
	}

	@JavascriptInterface
	public void removeRightButton() {
		handler.post(new RemoveRightButtonTask(this));
	}

	@JavascriptInterface
	public void show() {
		handler.post(new ShowActionBarTask(this));
	}

	@JavascriptInterface
	public void hide() {
		handler.post(new HideActionBarTask(this));
	}

	/**
	 * Shows the button, then fills it with text (clearing any drawable) or with an icon (clearing
	 * the text); text wins when both are given.
	 */
	final void setTitleButtonAndCallback(TextView titleButton, String conentString, String iconString, String callbackString) {
		if(titleButton.getVisibility() != View.VISIBLE){
			titleButton.setVisibility(View.VISIBLE);
		}
		
		if(!TextUtils.isEmpty(conentString)){
			titleButton.setCompoundDrawables(null, null, null, null);
			titleButton.setText(conentString);
		}else if(!TextUtils.isEmpty(iconString)){
			// The icon argument is a key into the style config's icon list, not a path; an unknown
			// key leaves the button visible but unchanged and binds no callback.
			String iconPath = TIFAStyleConfigManager.getInstance().getStyleConfig().getHeader().getButton().getIconList().get(iconString);
			LOG.d(TAG, "setLeftIconButton icon path:" + iconPath);
			if(!TextUtils.isEmpty(iconPath)){
				titleButton.setText(null);
				Drawable drawable = ResourceLoader.loadDrawable(getContext(), iconPath);
				titleButton.setCompoundDrawables(drawable, null, null, null);
			}else{
				// invalide icon path
				return ;
			}
		}else{
			return ;
		}
		
		// With no callback, any click listener set earlier stays attached.
		if(!TextUtils.isEmpty(callbackString)){
			titleButton.setOnClickListener(new ButtonClickListener(this, callbackString));
		}
	}
	
	
}
