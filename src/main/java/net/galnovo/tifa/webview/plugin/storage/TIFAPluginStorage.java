/*
 * Exposes string get, set, remove and clear on one named preferences file to page scripts. Every
 * call looks the store up afresh through PrefsHelper with the application context, so all pages
 * and native code share the same entries.
 */
package net.galnovo.tifa.webview.plugin.storage;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.PrefsHelper;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * Key/value storage shared by every page and by native code (new TIFAPluginStorage()): one
 * app-wide preferences file, reached through the application context. A missing key reads as "".
 */
public class TIFAPluginStorage extends WebViewJavaScriptPlugin {

    static final String PREFS_NAME = "TIFAStorage";

    @Override
    protected void onAttach() {

    }

    private PrefsHelper getStore() {
        return PrefsHelper.getInstance(TIFA.getApplicationContext(), PREFS_NAME);
    }

    @JavascriptInterface
    public String getItem(String key) {
        String value = getStore().getString(key);
        // Turning null into "" means a script cannot tell an absent key from one stored as an
        // empty string.
        return value == null ? "" : value;
    }

    @JavascriptInterface
    public boolean setItem(String key, String value) {
        return getStore().putString(key, value);
    }

    @JavascriptInterface
    public boolean removeItem(String key) {
        return getStore().remove(key);
    }

    @JavascriptInterface
    public boolean clear() {
        return getStore().clear();
    }
}
