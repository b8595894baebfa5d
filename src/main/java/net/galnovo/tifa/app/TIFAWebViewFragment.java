/*
 * Fragment that nests a web view inside a loading layout inside a pull-to-refresh layout, reads
 * preUrl, data and url from its arguments and loads the resolved URL as soon as it is created.
 * URLs starting with "http" go to the web view directly; any other URL is read as a local
 * resource, loaded as HTML with itself as base URL, and its title is reported to the title
 * listener. Events sent through triggerEvent are queued until ready is set, and flushPendingEvents
 * then delivers them in order. The static factory lets newInstance return a custom subclass.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import java.util.LinkedList;

import net.galnovo.tifa.styleconfig.TIFAPage;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.DisplayUtil;
import net.galnovo.tifa.util.HtmlUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.ResourceLoader;
import net.galnovo.tifa.util.UrlUtil;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;
import net.galnovo.tifa.webview.ITIFAWebViewContainer;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.widget.RainbowLoadingLayout;
import net.galnovo.tifa.widget.TIFAPullToRefreshLayout;

public class TIFAWebViewFragment extends TIFAFragment implements ITIFAWebViewContainer {

    private static final String TAG = TIFAWebViewFragment.class.getSimpleName();

    public static class Param {
        public static final String PRE_URL = "preUrl";
        public static final String DATA = "data";
        public static final String URL = "url";
    }

    public interface Factory {
        TIFAWebViewFragment create();
    }

    RainbowLoadingLayout loadingLayout;
    private TIFAPullToRefreshLayout refreshLayout;

    private TIFAWebView webView;
    private String preUrl;

    private String data;

    private String url;

    boolean isRemoteUrl;

    /**
     * Gate for triggerEvent: while false, events are queued in pendingEvents rather than sent to
     * the web view.
     */
    boolean ready = false;
    private LinkedList<PendingEvent> pendingEvents = new LinkedList<PendingEvent>();

    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private static Factory factory;

    /**
     * The factory is static, so once setFractory is called every later page uses it; with none set
     * a plain instance is made.
     */
    public static TIFAWebViewFragment newInstance() {
        return factory != null ? factory.create() : new TIFAWebViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: context is needed by initViews, the web view must exist before setData,
        // and the arguments must be read before the initial URL is resolved and loaded.
        context = getActivity();
        initViews();
        readArguments();
        webView.setData(data);
        loadInitialUrl();
    }

    private void loadInitialUrl() {
        if (!TextUtils.isEmpty(url)) {
            // The stored url is replaced by the resolved one, relative to preUrl through UrlUtil.
            url = resolveUrl(url, preUrl);
            loadUrl(url);
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            preUrl = args.getString(Param.PRE_URL);
            data = args.getString(Param.DATA);
            url = args.getString(Param.URL);
        }
    }

    @Override
    public void triggerEvent(String eventName, String data) {
        if (ready) {
            webView.triggerEvent(eventName, data);
        } else {
            pendingEvents.add(new PendingEvent(eventName, data));
        }
    }

    @Override
    public TIFAWebView getWebView() {
        return webView;
    }

    boolean isReady() {
        return ready;
    }

    final void flushPendingEvents() {
        // The size is taken once at the start, so the loop polls exactly that many events, oldest
        // first.
        final int max = pendingEvents.size();
        for (int i = 0; i < max; ++i) {
            PendingEvent pe = pendingEvents.poll();
            webView.triggerEvent(pe.name, pe.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release();
        }
    }

    private void initViews() {
        loadingLayout = new RainbowLoadingLayout(context);
        loadingLayout.setEnabled(false);

        webView = new TIFAWebView(context);

        loadingLayout.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout = new TIFAPullToRefreshLayout(context);
        refreshLayout.addView(loadingLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout.setScrollContent(webView);

        // Pull-to-refresh stays off until the page calls enablePullToRefresh.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new FragmentRefreshForwarder(this));
        applyLoadingStyle();
        setContentView(refreshLayout);
        webView.setOnPageLoadListener(pageLoadListener);
        webView.setOnReceiveTitleListener(receiveTitleListener);
        webView.setWebViewContainer(this);
        FragmentActivity activity = getActivity();
        LOG.d(TAG, activity.getClass().getName() + ", " + (activity instanceof ITIFAWebViewActivity));
        // The activity link is set only when the host implements ITIFAWebViewActivity; other hosts
        // get a web view without it.
        if (activity instanceof ITIFAWebViewActivity) {
            webView.setWebViewActivity((ITIFAWebViewActivity) activity);
        }
        // Registered last, after the listeners, container and activity are attached to the web
        // view.
        webView.registerJavaScriptPlugin();
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void enablePullToRefresh() {
        refreshLayout.setEnabled(true);
    }

    @Override
    public void disablePullToRefresh() {
        refreshLayout.setEnabled(false);
    }

    @Override
    public void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void applyLoadingStyle() {
        TIFAPage.Loading loading = TIFAStyleConfigManager.getInstance().getStyleConfig().getPage().getLoading();
        loadingLayout.setProgressBarHeight(DisplayUtil.dpToPx(context, loading.getHeight()));
        int[] colors = loading.getColors();
        // Pads to four entries: colors {A, B} become {A, B, 0, 0}, so the rainbow reads zeros for
        // the missing ones; entries past the fourth are ignored, and the refresh spinner uses the
        // first three.
        if (colors.length < 4) {
            int[] colorsNew = new int[4];
            for (int i = 0; i < loading.getColors().length; ++i) {
                colorsNew[i] = loading.getColors()[i];
            }
            colors = colorsNew;
        }
        loadingLayout.setRainbowColors(colors[0], colors[1], colors[2], colors[3]);
        refreshLayout.setColorSchemeColors(colors[0], colors[1], colors[2]);
    }

    private String resolveUrl(String url, String preUrl) {
        return UrlUtil.resolveUrl(url, preUrl);
    }

    interface ReceiveTitleListener{
        void onReceiveTitle(TIFAWebViewFragment webViewFragment, String title, int progress);
    }

    ReceiveTitleListener receiverTitleListener;

    public void loadUrl(String url) {
        LOG.i(TAG, "SSloadUrlInner:" + url);
        if (!TextUtils.isEmpty(url)) {
            // The loading indicator is turned on and the current URL recorded before loading, so
            // getCurrentUrl already returns it, which the activity's finish-result comparison
            // relies on.
            loadingLayout.setRefreshing(true);
            webView.setCurrentUrl(url);
            if (!loadLocalPage(url)) {
                webView.loadUrl(url);
            }
        }
    }

    private boolean loadLocalPage(String url) {
        // Any URL starting with "http" is treated as remote and handed back for the web view to
        // load.
        if (url.startsWith("http") || url.startsWith("https")) {
            isRemoteUrl = true;
            return false;
        }
        long begin = System.currentTimeMillis();
        String content = ResourceLoader.loadString(context, url);
        long end = System.currentTimeMillis();
        LOG.d(TAG, "loadTitleTime:" + (end - begin));
        LOG.d(TAG, "URL:" + url);
        // Local content is loaded with its own path as base URL, so relative links inside it
        // resolve against that path.
        webView.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        String title = HtmlUtil.extractTitle(content);
        if(receiverTitleListener != null){
            // The title is taken from the local HTML at once and reported with progress 1; nothing
            // is reported when no listener is set.
            receiverTitleListener.onReceiveTitle(this,title,1);
        }
        return true;
    }

    /**
     * Queued event: name and payload kept until flushPendingEvents sends them to the web view.
     */
    private static class PendingEvent {
        String name;
        String data;

        public PendingEvent(String name, String data) {
            this.name = name;
            this.data = data;
        }
    }

    /**
     * Called by the host activity for both new and restored fragments; with null, local-page
     * titles are not reported.
     */
    void setOnReceiverTitleListener(ReceiveTitleListener listener){
        receiverTitleListener = listener;
    }

    private TIFAWebView.OnPageLoadListener pageLoadListener = new FragmentPageLoadListener(this);

    private TIFAWebView.OnReceiveTitleListener receiveTitleListener = new FragmentTitleListener(this);

    public static void setFractory(Factory fractory) {
        TIFAWebViewFragment.factory = fractory;
    }
}
