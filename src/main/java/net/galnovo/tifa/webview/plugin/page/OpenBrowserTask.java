/*
 * A Runnable that opens the url with whichever app handles ACTION_VIEW for it, using the page's
 * context. When no app can, it does nothing.
 */
package net.galnovo.tifa.webview.plugin.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class OpenBrowserTask implements Runnable {

    final TIFAPluginPage page;
    final String url;

    OpenBrowserTask(TIFAPluginPage page, String url) {
        this.page = page;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            page.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app can view the url: the page's call has no result to give
        }
    }
}
