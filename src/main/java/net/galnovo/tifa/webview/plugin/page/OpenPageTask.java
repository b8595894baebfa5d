package net.galnovo.tifa.webview.plugin.page;

import net.galnovo.tifa.app.TIFAWebViewActivity;

class OpenPageTask implements Runnable {

    final TIFAPluginPage page;
    final String url;
    final String data;

    OpenPageTask(TIFAPluginPage page, String url, String data) {
        this.page = page;
        this.url = url;
        this.data = data;
    }

    @Override
    public void run() {
        // Passes the current page URL along with the requested url and data.
        TIFAWebViewActivity.start(page.getContext(), url, data, page.getTIFAWebView().getCurrentUrl());
    }
}
