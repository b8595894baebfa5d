/*
 * Shows one web page in its own activity, and pages of this kind stack on each other. start packs
 * the url and options into an intent; onCreate builds the views, reads the extras and loads the
 * url, either inline from a local resource or over the network. Calls to triggerEvent are held in
 * pendingEvents while ready is false and replayed in order by flushPendingEvents; ready is not set
 * anywhere in this class. Pages started from an activity report back under REQ_CODE_FORWORD, and
 * onActivityResult closes pages one by one until it reaches the page at the requested url or a
 * root page.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.util.LinkedList;

import net.galnovo.tifa.styleconfig.TIFAPage;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.HtmlUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;
import net.galnovo.tifa.util.UrlUtil;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.widget.RainbowLoadingLayout;
import net.galnovo.tifa.widget.TIFAPullToRefreshLayout;

/**
 * Same start/result contract as TIFAWebViewActivity, but builds and owns its web view directly
 * instead of through a fragment.
 */
public class TIFADirectWebViewActivity extends TIFATitleActivity {

    /**
     * Extra keys read by onCreate; callers that build the intent themselves must use these names.
     */
    public static class Param {
        public static final String PRE_URL = "preUrl";
        public static final String DATA = "data";
        public static final String URL = "url";
        public static final String IS_ROOT = "is_root";
    }

    /**
     * Extra in a RESULT_CODE_FINISH intent that names the url path where unwinding stops; it is
     * compared with the current url minus its query.
     */
    public static final String RESULT_DATA_KEY_URL = "result_data_key_url";

    public static final int REQ_CODE_FORWORD = 136;

    /**
     * Result code telling a receiving non-root page to finish and pass the same result up, unless
     * its path equals the requested one.
     */
    public static final int RESULT_CODE_FINISH = 51;

    private TIFAPullToRefreshLayout refreshLayout;

    /**
     * loadUrl sets it to refreshing when a load starts; nothing in this class sets it back.
     */
    RainbowLoadingLayout loadingLayout;
    static final String TAG = TIFADirectWebViewActivity.class.getSimpleName();

    /**
     * Created in initViews and released in onDestroy; every method after onCreate assumes it is
     * non-null.
     */
    private TIFAWebView webView;

    /**
     * Events raised before the page is ready wait here, oldest first.
     */
    private LinkedList<PendingEvent> pendingEvents = new LinkedList<PendingEvent>();
    /**
     * Base for resolving a relative url extra; null when the extra was absent or empty.
     */
    private String preUrl;

    private String data;

    /**
     * A root page hides its back controls, turns off slide-back and never finishes on
     * RESULT_CODE_FINISH.
     */
    private boolean isRoot;

    /**
     * When true, a back key with no parent activity is consumed after BACK_PRESSED, so super never
     * sees it and the page stays open.
     */
    private boolean handleBackInWeb = false;

    /**
     * Gates triggerEvent and the back and menu key events.
     */
    boolean ready;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only for http urls and never reset, so once true it stays true for this activity.
     */
    boolean isRemoteUrl;

    /**
     * Each shorter overload passes null for the missing arguments and false for isRoot.
     */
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
     * Only IS_ROOT is always put; other extras are put only when the check above each passes, so
     * the page reads null otherwise. Only an Activity context gets a result back, under
     * REQ_CODE_FORWORD.
     */
    public static void start(Context context, String url, String data, String preUrl, boolean isRoot) {
        Intent intent = new Intent(context, TIFADirectWebViewActivity.class);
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
        // Must come first: webView and both layouts are created here and used by every later step.
        initViews();

        isRoot = getIntent().getBooleanExtra(Param.IS_ROOT, false);
        // Must run after isRoot is read, since only root pages hide their back controls.
        hideBackControlsIfRoot();

        // Both listeners are field initializers, so they already exist here and are attached
        // before the first load starts.
        webView.setOnPageLoadListener(pageLoadListener);
        preUrl = getIntent().getStringExtra(Param.PRE_URL);
        data = getIntent().getStringExtra(Param.DATA);
        // The data is handed to the web view before any load is started.
        webView.setData(data);
        webView.setOnReceiveTitleListener(receiveTitleListener);
        String url = getIntent().getStringExtra(Param.URL);
        // With no url the page stays blank. A relative url is resolved against preUrl before
        // loading.
        if (!TextUtils.isEmpty(url)) {
            url = resolveUrl(url, preUrl);
            loadUrl(url);
        }
    }

    /**
     * Which side button is hidden depends on the title gravity: left gravity hides the left
     * button, right gravity hides the right one, and any other gravity hides neither.
     */
    private void hideBackControlsIfRoot() {
        if (isRoot) {
            hideBackBtn();
            if(getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_LEFT){
                getActivityActionBar().getLeftButton().setVisibility(View.GONE);
            }
            if(getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_RIGHT){
                getActivityActionBar().getRightButton().setVisibility(View.GONE);
            }
            unableSlideBack();
        }
    }

    public void enablePullToRefresh() {
        refreshLayout.setEnabled(true);
    }

    public void disablePullToRefresh() {
        refreshLayout.setEnabled(false);
    }

    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void setIsWebHandleOnBack(boolean webHandleOnBack) {
        this.handleBackInWeb = webHandleOnBack;
    }

    @Override
    protected boolean isBackButtonEnabled() {
        return handleBackInWeb;
    }

    public void triggerEvent(String eventName, String data) {
        // Before ready, events are queued rather than dropped. Key events in onKeyDown are dropped
        // instead.
        if (ready) {
            webView.triggerEvent(eventName, data);
        } else {
            pendingEvents.add(new PendingEvent(eventName, data));
        }
    }

    /**
     * One deferred triggerEvent call, replayed unchanged by flushPendingEvents.
     */
    private static class PendingEvent {
        String name;
        String data;

        public PendingEvent(String name, String data) {
            this.name = name;
            this.data = data;
        }
    }

    public TIFAWebView getWebView() {
        return webView;
    }

    /**
     * pendingEvents has no locking, so this method and triggerEvent must run on the same thread.
     * If called while ready is false, it still sends the queued events to the web view.
     */
    final void flushPendingEvents() {
        // The size is read once, so the loop drains exactly the events queued at entry, oldest
        // first; poll removes each one.
        final int max = pendingEvents.size();
        for (int i = 0; i < max; ++i) {
            PendingEvent pe = pendingEvents.poll();
            webView.triggerEvent(pe.name, pe.data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                // Example: inside a parent activity, the parent gets the key and true is returned
                // with no event sent. Otherwise a ready page gets BACK_PRESSED, and the key is
                // consumed only when isBackButtonEnabled is true; a page that is not yet ready
                // sends nothing but still consumes the key in that case.
                Activity parent = getParent();
                if (parent != null) {
                    parent.onKeyDown(keyCode, event);
                    return true;
                } else {
                    if (ready) {
                        webView.triggerEvent("BACK_PRESSED", "");
                    }
                    if (isBackButtonEnabled()){
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU://菜单键
                if (ready) {
                    webView.triggerEvent("MENU_PRESSED", "");
                }
                // After the event, the menu key always falls through to super.
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release();
        }
    }

    private void initViews() {
        loadingLayout = new RainbowLoadingLayout(this);
        loadingLayout.setEnabled(false);


        webView = new TIFAWebView(this);
        
        // The views nest as refreshLayout > loadingLayout > webView. setScrollContent names the
        // child whose scroll position decides when pulling may start.
        loadingLayout.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout = new TIFAPullToRefreshLayout(this);
        refreshLayout.addView(loadingLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout.setScrollContent(webView);

        // Pull-to-refresh starts disabled until enablePullToRefresh() is called.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new RefreshForwarder(this));
        // Needs both layouts built, and runs before setContentView.
        applyLoadingStyle();
        setContentView(refreshLayout);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener;

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void applyLoadingStyle() {
        // Each getter in this chain is used without a null check, so the style config, with its
        // page and loading section, must be loaded before this page opens.
        TIFAPage.Loading loading = TIFAStyleConfigManager.getInstance().getStyleConfig().getPage().getLoading();
        // The configured height is in dp and is converted to pixels for this screen.
        loadingLayout.setProgressBarHeight(DisplayUtil.dpToPx(this, loading.getHeight()));
        int[] colors = loading.getColors();
        // Fewer than four configured colors are padded with 0 (fully transparent), so the calls
        // below never index past the array. Example: {red, blue} becomes {red, blue, 0, 0}. Colors
        // past the fourth are ignored.
        if (colors.length < 4) {
            int[] colorsNew = new int[4];
            for (int i = 0; i < loading.getColors().length; ++i) {
                colorsNew[i] = loading.getColors()[i];
            }
            colors = colorsNew;
        }
        loadingLayout.setRainbowColors(colors[0],colors[1],colors[2],colors[3]);
        // The refresh spinner takes only the first three colors.
        refreshLayout.setColorSchemeColors(colors[0],colors[1],colors[2]);
    }

    private TIFAWebView.OnPageLoadListener pageLoadListener = new PageLoadListener(this);

    private String resolveUrl(String url, String preUrl) {
        return UrlUtil.resolveUrl(url, preUrl);
    }

    /**
     * A null or empty url is ignored, which leaves the indicator and the current url unchanged.
     */
    public void loadUrl(String url) {
        LOG.i(TAG, "loadUrlInner:" + url);
        if (!TextUtils.isEmpty(url)) {
            // The indicator is shown, and the current url recorded, before loading.
            // onActivityResult compares against that url, local pages included.
            loadingLayout.setRefreshing(true);
            webView.setCurrentUrl(url);
            if (!loadLocalPage(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Returns true when the url was loaded here from a local resource and false when loadUrl must
     * fetch it; example: a url starting with "http" marks isRemoteUrl and returns false, while
     * "www/index.html" is read through ResourceLoader.
     */
    private boolean loadLocalPage(String url) {
        // Urls starting with "http" load from the network. Any other url is read as a local
        // resource and loaded inline, with the url as base so relative links resolve against it.
        if (url.startsWith("http") || url.startsWith("https")) {
            isRemoteUrl = true;
            return false;
        }
        long begin = System.currentTimeMillis();
        String content = ResourceLoader.loadString(this, url);
        long end = System.currentTimeMillis();
        LOG.d(TAG, "loadTitleTime:" + (end - begin));
        LOG.d(TAG, "URL:" + url);
        webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        // Only local pages get a title here, parsed from the loaded text; for remote urls this
        // method returns before any title handling.
        String title = HtmlUtil.extractTitle(content);
        // A page title shows the action bar; no title hides it.
        if (title != null) {
            getActivityActionBar().setVisibility(View.VISIBLE);
            setTitle(title);
        } else {
            getActivityActionBar().setVisibility(View.GONE);
        }
        return true;
    }


    private TIFAWebView.OnReceiveTitleListener receiveTitleListener = new TitleListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_CODE_FINISH carrying a url unwinds the stack: each non-root page whose path
        // differs from backUrl passes the result up and finishes. The page at backUrl, or a root
        // page, gets BACK.
        if (REQ_CODE_FORWORD == requestCode) {
            // Stays true unless this page forwards the result and finishes, in which case no BACK
            // is sent.
            boolean isReqBack = true;
            // Example: root A opened B, which opened C; C finishes with RESULT_CODE_FINISH and url
            // "a.html". B's url "b.html?x=1" becomes "b.html", which differs, so B finishes with
            // the same result; A is root and gets BACK with the DATA extra.
            if (RESULT_CODE_FINISH == resultCode && null != data && !isRoot) {
                String backUrl = data.getStringExtra(RESULT_DATA_KEY_URL);
                LOG.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode + ", " + backUrl);
                if (!TextUtils.isEmpty(backUrl)) {
                    // An empty backUrl, or a page with no recorded url, cannot match, so the page
                    // stays open and gets BACK.
                    String currentUrl = webView.getCurrentUrl();
                    if (!TextUtils.isEmpty(currentUrl)) {
                        // Compare without the query string
                        String currentPath = currentUrl;
                        // Uses > 0, so a url starting with "?" is compared whole. Example:
                        // "page.html?id=3" becomes "page.html".
                        if (currentUrl.indexOf("?") > 0) {
                            currentPath = currentUrl.split("\\?")[0];
                        }
                        LOG.d(TAG, "currentUrl:" + currentUrl + ", backUrl:" + backUrl);
                        if (!backUrl.equals(currentPath)) {
                            // The same code and intent go up, so the next page down repeats this
                            // check.
                            setResult(resultCode, data);
                            finish();
                            isReqBack = false;
                        }
                    }
                }
            }
            if (isReqBack) {
                // BACK always carries a string: a null intent or a missing DATA extra becomes "".
                String backData = data != null ? data.getStringExtra(Param.DATA) : "";
                webView.triggerEvent("BACK", backData == null ? "" : backData);
            }
        }
    }
}
