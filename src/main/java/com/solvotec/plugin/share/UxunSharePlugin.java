/*
 * Exposes WeChat sharing to JavaScript. shareToWeixinSession and shareTimeline parse a JSON string
 * with optional title and url fields and send it as a web page through a fresh WXShareUtil, to a
 * chat or to the timeline. The other share methods only log and return false.
 */
package com.solvotec.plugin.share;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class UxunSharePlugin extends WebViewJavaScriptPlugin {
    final static String TAG = UxunSharePlugin.class.getSimpleName();

    WXShareUtil wxShareUtil;

    private Context mContext;
    private WebView mWebView;

    @Override
    protected void onAttach() {
        mContext = getContext();
        mWebView = getTIFAWebView();
    }


    @JavascriptInterface
    public void shareToWeixinSession(String content) {
        shareToWX(content, false);
    }


    private void shareToWX(String content, boolean isTimeline){
        System.out.println("微信分享接收数据  ====================   " + content);
        // A new helper on each call re-reads whether WeChat is installed, so the check reflects
        // the current state.
        wxShareUtil = new WXShareUtil(getContext());
        wxShareUtil.setIsShareToTimeLine(isTimeline);
        String title = "";
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Absent or JSON-null fields keep the empty defaults, so {"url":"u"} shares "u" with
            // an empty title.
            if (!jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            if (!jsonObject.isNull("url")) {
                url = jsonObject.getString("url");
            }
            wxShareUtil.shareWebPage(url,title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public boolean shareTimeline(String content) {
        shareToWX(content, true);
        // Returns false whether or not the share went out.
        return false;
    }


    @JavascriptInterface
    public boolean shareSpace(String content) {
        LOG.d(TAG, "shareSpace====================================");
        return false;
    }

    @JavascriptInterface
    public boolean shareWeibo(String content) {
        LOG.d(TAG, "shareWeibo====================================");
        return false;
    }

    @JavascriptInterface
    public boolean shareSMS(String content) {
        LOG.d(TAG, "shareSMS====================================");
        return false;
    }

    @JavascriptInterface
    public boolean shareFriend(String content) {
        LOG.d(TAG, "shareFriend====================================");
        return false;
    }

}
