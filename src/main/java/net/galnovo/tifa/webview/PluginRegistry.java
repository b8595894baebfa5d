/*
 * Maps names to plugin objects in a HashMap. Registering a name again replaces the earlier plugin,
 * and an unknown name returns null.
 */
package net.galnovo.tifa.webview;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

/**
 * the registry of plugin
 */

class PluginRegistry {
    private Map<String, WebViewJavaScriptPlugin> plugins = new HashMap<>();

    void registerPlugin(WebViewJavaScriptPlugin plugin, String name) {
        plugins.put(name, plugin);
    }

    WebViewJavaScriptPlugin getPlugin(String name) {
        return plugins.get(name);
    }

}
