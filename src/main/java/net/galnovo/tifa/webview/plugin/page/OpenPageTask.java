package net.galnovo.tifa.webview.plugin.page;

import net.galnovo.tifa.app.TIFAWebViewActivity;

class OpenPageTask implements Runnable {

    final TIFAPluginPage page;
    final String title;
    final String url;

    OpenPageTask(TIFAPluginPage page, String title, String url) {
        this.page = page;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        // Passes the current page URL along with the requested title and url.
        TIFAWebViewActivity.start(page.getContext(), title, url, page.getTIFAWebView().getCurrentUrl());
    }
}
