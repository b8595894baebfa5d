/*
 * Base class for plugin objects exposed to page JavaScript. onAttach(TIFAWebView) binds a plugin
 * to a web view and keeps its context. When that context is a TIFABaseActivity, it also subscribes
 * the plugin's lifecycle hooks to the activity. Subclasses then do their own setup in the abstract
 * onAttach(). The helper methods reach the activity, context and web view stored at attach time,
 * so they only work after attaching.
 */
package net.galnovo.tifa.webview.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import net.galnovo.tifa.app.ActivityCallback;
import net.galnovo.tifa.app.TIFABaseActivity;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;
import net.galnovo.tifa.webview.ITIFAWebViewContainer;
import net.galnovo.tifa.webview.TIFAWebView;

public abstract class WebViewJavaScriptPlugin {
    private Context mContext;
    private TIFAWebView mTIFAWebView;
    /**
     * Created together with the plugin, so the same callback object is the one added to the
     * activity on attach.
     */
    private ActivityCallback activityCallback = new PluginActivityCallback(this);

    /**
     * Final so subclasses cannot skip the binding. Both fields are set before getActivity() runs,
     * because getActivity reads mContext.
     */
    public final void onAttach(TIFAWebView webView) {
        mContext = webView.getContext();
        mTIFAWebView = webView;
        Activity activity = getActivity();
        if ( activity instanceof TIFABaseActivity) {
            TIFABaseActivity baseActivity = (TIFABaseActivity) activity;
            baseActivity.addActivityCallback(activityCallback);
        }
        onAttach();
    }

    protected abstract void onAttach();

    public ITIFAWebViewContainer getTIFAWebViewFragment() {
        return getTIFAWebView().getWebViewContainer();
    }

    protected ITIFAWebViewActivity getTIFAWebViewActivity() {
        return getTIFAWebView().getWebViewActivity();
    }

    public Context getContext() {
        return mContext;
    }

    public TIFAWebView getTIFAWebView() {
        return mTIFAWebView;
    }

    /**
     * Returns null before onAttach, or when the web view's context is not an Activity, for example
     * an application context.
     */
    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * Throws NullPointerException if called before onAttach, because mContext is still null.
     */
    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * Does nothing without an Activity context, because only an Activity can start another
     * activity for a result.
     */
    protected void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null)
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The overload of startActivityForResult that takes an options Bundle exists from API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null)
            activity.startActivityForResult(intent, requestCode, bundle);
    }

    /**
     * Lifecycle hooks are empty by default; subclasses override only the events they need.
     */
    protected void onHostActivityCreate(Bundle savedInstanceState) {

    }

    protected void onHostActivityStart() {

    }

    protected void onHostActivityRestart() {

    }

    protected void onHostActivityResume() {

    }

    protected void onHostActivityPause() {

    }

    protected void onHostActivityStop() {

    }

    protected void onHostActivityDestroy() {

    }

    protected void onHostActivitySaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {

    }

    protected void onHostActivityRestoreInstanceState(Bundle savedInstanceState) {

    }

    protected void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
