/*
 * Shared setup for the plugin tests: before each test a new server is created and the bundle
 * deployed, and after it the server is stopped. The helpers reach a page's JavaScript interface
 * objects and read the javascript: URL its web view was last told to load, which is how plugin
 * replies reach the page.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.TIFAWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import standin.StandInServer;
import support.Ui;
import support.Wallet;

/** The stand-in server up and the bundle deployed; calls a page's plugins and reads its answers. */
abstract class PluginTestBase {

    /**
     * Created anew for each test and read by subclasses for URLs and member data.
     */
    StandInServer server;

    @Before
    public void startApp() throws Exception {
        server = new StandInServer();
        Wallet.deployBundle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T> T plugin(TIFAWebViewActivity page, String api) {
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) shadowOf(page.getWebView()).getJavascriptInterface(api);
    }

    static String lastJs(TIFAWebViewActivity page) {
        // Can be null when nothing has been loaded yet, as the SMS test expects before any
        // callback.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    /** The web view tells the page that its page finished loading, as it does once it has. */
    static void pageLoaded(TIFAWebViewActivity page) {
        TIFAWebView view = page.getWebView();
        // Calls onPageFinished on the web view's own client with its current URL.
        view.getWebViewClient().onPageFinished(view, view.getCurrentUrl());
    }

    /** Waits for TIFA._callback(id, ...) on the page and gives its arguments. */
    static JSONArray awaitCallback(TIFAWebViewActivity page, String id) throws JSONException {
        // For id cbX, the URL javascript:TIFA._callback("cbX", "a", 200) loses the prefix and the
        // final parenthesis, then its leading comma and space, and gives ["a", 200].
        String prefix = "javascript:TIFA._callback(\"" + id + "\"";
        // The prefix includes the quote after the id, so cbGet cannot match a callback whose id
        // only starts with it.
        Ui.waitFor(() -> lastJs(page) != null && lastJs(page).startsWith(prefix));
        String js = lastJs(page);
        assertTrue(js, js.endsWith(")"));
        return new JSONArray("[" + js.substring(prefix.length(), js.length() - 1).replaceFirst("^, ", "") + "]");
    }

    /** A text the http plugin encoded twice for the page. */
    static String decoded(String text) throws UnsupportedEncodingException {
        // Two decodes undo two rounds of encoding: %2520 becomes %20 and then a space.
        return URLDecoder.decode(URLDecoder.decode(text, "UTF-8"), "UTF-8");
    }
}
