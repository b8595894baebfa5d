/*
 * Handles long presses on a web view. When the press lands on an image whose address starts with
 * "http", it shows a save dialog whose confirm callback carries that address. The return value
 * tells Android whether the press was consumed.
 */
package net.galnovo.tifa.webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import net.galnovo.tifa.util.DialogUtil;

class ImageLongClickListener implements View.OnLongClickListener {
    final TIFAWebView webView;

    ImageLongClickListener(TIFAWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean result = false;
        // The view must be a WebView, or this cast throws ClassCastException.
        WebView mWebView = (WebView) view;
        WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if (hitTestResult != null) {
            result = true;
            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.IMAGE_TYPE:
                    // 获取图片地址
                    String imageUrl = hitTestResult.getExtra();
                    DialogUtil dialogUtil = new DialogUtil();
                    // The "http" prefix also admits https addresses. Empty extras or other schemes
                    // fall to the else branch and leave the press unconsumed.
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                        dialogUtil.showSaveDialog(webView.getActivity(), new SaveImageDialogCallback(this, imageUrl));
                    } else {
                        result = false;
                    }
                    break;
                case WebView.HitTestResult.UNKNOWN_TYPE:
                    result = false;
                    break;
                // Any other hit type, such as a link or editable text, is still reported as
                // consumed, because result stays true.
                default:
                    break;
            }
        }
        return result;
    }
}
