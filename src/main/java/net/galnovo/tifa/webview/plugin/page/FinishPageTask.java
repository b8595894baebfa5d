/*
 * Runnable that closes the plugin's activity on the main thread, first setting a finish result
 * when there is anything to return. Non-empty data goes in the "data" extra, and a non-empty url,
 * resolved against the web view's current URL, goes in "result_data_key_url".
 */
package net.galnovo.tifa.webview.plugin.page;

import android.content.Intent;
import android.text.TextUtils;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.UrlUtil;

class FinishPageTask implements Runnable {

    final TIFAPluginPage page;
    final String data;
    final String url;

    FinishPageTask(TIFAPluginPage page, String data, String url) {
        this.page = page;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = null;
        if (!TextUtils.isEmpty(data)) {
            intent = new Intent();
            intent.putExtra("data", data);
        }
        if (!TextUtils.isEmpty(url)) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("result_data_key_url", UrlUtil.resolveUrl(url, page.getTIFAWebView().getCurrentUrl()));
        }
        // With both data and url empty no result is set before finishing.
        if (intent != null) {
            page.getActivity().setResult(TIFAWebViewActivity.RESULT_CODE_FINISH, intent);
        }
        page.getActivity().finish();
    }
}
