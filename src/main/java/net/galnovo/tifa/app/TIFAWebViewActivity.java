/*
 * Full-screen activity that hosts one TIFAWebViewFragment and passes url, data and preUrl to it
 * through intent extras and fragment arguments. Pages open further pages with start, which uses
 * startActivityForResult from an activity so that results come back to onActivityResult. There, a
 * finish result carrying a target URL closes each page whose path differs, unwinding the stack to
 * a matching page, which then receives a BACK event. Back and menu keys become BACK_PRESSED and
 * MENU_PRESSED web events, and setIsWebHandleOnBack decides whether the page or the activity
 * handles back. A root page hides its back controls and slide-back.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.forlong401.log.transaction.log.manager.LogManager;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;
import net.galnovo.tifa.webview.TIFAWebView;

public class TIFAWebViewActivity extends TIFATitleActivity implements ITIFAWebViewActivity {

    /**
     * Request code used by start when launched from an activity; onActivityResult reacts only to
     * results carrying this code.
     */
    public static final int REQ_CODE_FORWORD = 136;

    public static class Param {
        public static final String PRE_URL = "preUrl";
        public static final String DATA = "data";
        public static final String URL = "url";
        public static final String IS_ROOT = "is_root";
    }

    public static final String RESULT_DATA_KEY_URL = "result_data_key_url";

    /**
     * Result code a page sets, together with RESULT_DATA_KEY_URL, to close the pages above the one
     * whose path matches that URL.
     */
    public static final int RESULT_CODE_FINISH = 51;

    static final String TAG = TIFAWebViewActivity.class.getSimpleName();

    private TIFAWebViewFragment fragment;

    private boolean isRoot;

    /**
     * Set by the web page through setIsWebHandleOnBack; isBackButtonEnabled returns it, so when
     * true neither the back key nor the action bar back click finishes this activity.
     */
    private boolean isWebHandleOnBack = false;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String data) {
        start(context, url, data, null);
    }

    public static void start(Context context, String url, String data, String preUrl) {
        start(context, url, data, preUrl, false);
    }

    /**
     * Null or empty strings are not put as extras, so the fragment reads null for them; a
     * non-activity context starts the page without requesting a result.
     */
    public static void start(Context context, String url, String data, String preUrl, boolean isRoot) {
        Intent intent = new Intent(context, TIFAWebViewActivity.class);
        intent.putExtra(Param.IS_ROOT, isRoot);
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra(Param.DATA, data);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(Param.URL, url);
        }
        if (!TextUtils.isEmpty(preUrl)) {
            intent.putExtra(Param.PRE_URL, preUrl);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQ_CODE_FORWORD);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//防止截屏
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        LogManager.getManager(this.getApplicationContext()).registerActivity(this);
        // Container that hosts the web view fragment
        FrameLayout tabs = new FrameLayout(this);
        tabs.setId(android.R.id.tabcontent);
        setContentView(tabs);

        // Read before the fragment lookup so a restored activity still hides its back controls.
        isRoot = getIntent().getBooleanExtra(Param.IS_ROOT, false);
        hideBackControlsIfRoot();

        // Re-created (e.g. on rotation): the fragment manager has restored the page's fragment.
        fragment = (TIFAWebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        if (fragment != null) {
            // The restored fragment is a new instance whose title listener is not kept, so it is
            // set again; its arguments survive, so nothing else is rebuilt.
            fragment.setOnReceiverTitleListener(titleListener);
            return;
        }
        fragment = TIFAWebViewFragment.newInstance();
        fragment.setOnReceiverTitleListener(titleListener);
        String preUrl = getIntent().getStringExtra(Param.PRE_URL);
        String data = getIntent().getStringExtra(Param.DATA);
        String url = getIntent().getStringExtra(Param.URL);
        Bundle args = new Bundle();
        args.putString(Param.PRE_URL, preUrl);
        args.putString(Param.DATA, data);
        args.putString(Param.URL, url);
        fragment.setArguments(args);
        // Arguments are set before the fragment is added, because the fragment reads them in its
        // own onCreate.
        getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, fragment).commit();
    }

    private void hideBackControlsIfRoot() {
        if (isRoot) {
            hideBackBtn();
            // Only the side button matching the title gravity is hidden, in addition to the back
            // button.
            if(getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_LEFT){
                getActivityActionBar().getLeftButton().setVisibility(View.GONE);
            }
            if(getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_RIGHT){
                getActivityActionBar().getRightButton().setVisibility(View.GONE);
            }
            unableSlideBack();
        }
    }

    @Override
    public void setIsWebHandleOnBack(boolean webHandleOnBack) {
        this.isWebHandleOnBack = webHandleOnBack;
    }

    @Override
    protected boolean isBackButtonEnabled() {
        return isWebHandleOnBack;
    }

    public void triggerEvent(String eventName, String data) {
        fragment.triggerEvent(eventName, data);
    }

    public TIFAWebView getWebView() {
        return fragment.getWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                Activity parent = getParent();
                if (parent != null) {
                    parent.onKeyDown(keyCode, event);
                    return true;
                } else {
                    // The event goes straight to the web view only when the fragment is ready;
                    // before that the key press is not queued.
                    if (fragment.isReady()) {
                        fragment.getWebView().triggerEvent("BACK_PRESSED", "");
                    }
                    // When the page handles back the key is consumed here; otherwise control falls
                    // through to the superclass default.
                    if (isBackButtonEnabled()){
                        return true;
                    }
                }
            break;
            case KeyEvent.KEYCODE_MENU://菜单键
                if (fragment.isReady()) {
                    fragment.getWebView().triggerEvent("MENU_PRESSED", "");
                }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_CODE_FORWORD == requestCode) {
            boolean isReqBack = true;
            // A finish result is acted on only in a non-root page; a root page always stays and
            // receives BACK.
            if (RESULT_CODE_FINISH == resultCode && null != data && !isRoot) {
                String backUrl = data.getStringExtra(RESULT_DATA_KEY_URL);
                LOG.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode + ", " + backUrl);
                if (!TextUtils.isEmpty(backUrl)) {
                    String currentUrl = fragment.getWebView().getCurrentUrl();
                    if (!TextUtils.isEmpty(currentUrl)) {
                        // Compare without the query string
                        String currentPath = currentUrl;
                        // Example: current "pages/list.html?id=3" becomes "pages/list.html"; a
                        // backUrl of "pages/list.html" matches, so this page stays and gets BACK,
                        // while any other value finishes it and passes the same result further
                        // down. A "?" at index 0 is not split.
                        if (currentUrl.indexOf("?") > 0) {
                            currentPath = currentUrl.split("\\?")[0];
                        }
                        LOG.d(TAG, "currentUrl:" + currentUrl + ", backUrl:" + backUrl);
                        if (!backUrl.equals(currentPath)) {
                            setResult(resultCode, data);
                            finish();
                            isReqBack = false;
                        }
                    }
                }
            }
            if (isReqBack) {
                // With no result intent, or no data extra, the page receives an empty string
                // rather than null.
                String backData = data != null ? data.getStringExtra(Param.DATA) : "";
                fragment.getWebView().triggerEvent("BACK", backData == null ? "" : backData);
            }
        }
    }

    /**
     * Initialised at construction, so it is non-null by the time onCreate hands it to the
     * fragment.
     */
    private TIFAWebViewFragment.ReceiveTitleListener titleListener = new WebViewTitleListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.getManager(this.getApplicationContext()).unregisterActivity(this);
    }
}
