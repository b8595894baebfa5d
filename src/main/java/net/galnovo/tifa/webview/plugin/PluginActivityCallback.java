/*
 * Forwards every host activity lifecycle event received through ActivityCallback to the matching
 * hook on a single plugin. WebViewJavaScriptPlugin creates one of these per plugin and adds it to
 * a TIFABaseActivity in onAttach. That is how plugins receive activity events without subclassing
 * the activity. Each method passes the event straight through with no filtering, so the plugin
 * sees events in the order the activity dispatches them.
 */
package net.galnovo.tifa.webview.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import net.galnovo.tifa.app.ActivityCallback;

class PluginActivityCallback implements ActivityCallback {
    /**
     * The plugin whose protected hooks are called. This class is in the same package, so Java
     * allows access to those protected methods.
     */
    final WebViewJavaScriptPlugin plugin;

    PluginActivityCallback(WebViewJavaScriptPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onHostActivityCreate(Bundle savedInstanceState) {
        plugin.onHostActivityCreate(savedInstanceState);
    }

    @Override
    public void onHostActivityStart() {
        plugin.onHostActivityStart();
    }

    @Override
    public void onHostActivityRestart() {
        plugin.onHostActivityRestart();
    }

    @Override
    public void onHostActivityResume() {
        plugin.onHostActivityResume();
    }

    @Override
    public void onHostActivityPause() {
        plugin.onHostActivityPause();
    }

    @Override
    public void onHostActivityStop() {
        plugin.onHostActivityStop();
    }

    @Override
    public void onHostActivityDestroy() {
        plugin.onHostActivityDestroy();
    }

    @Override
    public void onHostActivitySaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        plugin.onHostActivitySaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    public void onHostActivityRestoreInstanceState(Bundle savedInstanceState) {
        plugin.onHostActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {
        plugin.onHostActivityActivityResult(requestCode, resultCode, data);
    }
}
