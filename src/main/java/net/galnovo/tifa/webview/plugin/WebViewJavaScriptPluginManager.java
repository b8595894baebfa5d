/*
 * Process-wide store of JavaScript interfaces, plus the step that installs them on a web view.
 * Callers register either ready-made objects or plugin classes under their JavaScript name.
 * registerJavaScriptPluginToWebView then adds every stored object as it is, and builds a fresh
 * instance of every registered class for that web view, attaching it first when the web view has
 * an Activity. Only entries registered before a web view goes through that step appear on it.
 */
package net.galnovo.tifa.webview.plugin;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.TIFAWebView;

public class WebViewJavaScriptPluginManager {

    static final String TAG = WebViewJavaScriptPluginManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and then reused.
     */
    private static WebViewJavaScriptPluginManager instance;

    /**
     * Each object stored here is one shared object, added to every web view that is set up.
     */
    private Map<String, Object> pluginInstances = new ConcurrentHashMap<>();
    /**
     * Each class stored here yields a new plugin per web view, built with the class's no-argument
     * constructor.
     */
    private Map<String, Class<? extends WebViewJavaScriptPlugin>> pluginClasses = new ConcurrentHashMap<>();

    public static WebViewJavaScriptPluginManager getInstance() {
        if (instance == null) {
            instance = new WebViewJavaScriptPluginManager();
        }
        return instance;
    }

    private WebViewJavaScriptPluginManager() {
    }

    /**
     * registerWebViewJavaScriptPlugin
     *
     * @param key      the unique id of this plugin object. it will be referenced in your javascript
     * @param instance the object exposed to javascript
     */
    public synchronized void registerWebViewJavaScriptPlugin(String key, Object instance) {
        // Null objects and null or empty keys are ignored without notice. A repeated key replaces
        // the earlier object.
        if (instance != null && !TextUtils.isEmpty(key)) {
            pluginInstances.put(key, instance);
        }
    }

    public synchronized void registerWebViewJavaScriptPlugin(String key, Class<? extends WebViewJavaScriptPlugin> clazz) {
        LOG.d(TAG, "registerWebViewJavaScriptPlugin:" + key + ", " + clazz);
        if (!TextUtils.isEmpty(key) && clazz != null) {
            pluginClasses.put(key, clazz);
        }
    }

    /**
     * Returns the live map, not a copy. Because it is a ConcurrentHashMap, a caller can iterate it
     * while others register.
     */
    synchronized Map<String, Object> getPluginInstances() {
        return pluginInstances;
    }

    synchronized Map<String, Class<? extends WebViewJavaScriptPlugin>> getPluginClasses() {
        return pluginClasses;
    }

    public static void registerJavaScriptPluginToWebView(TIFAWebView webView) {
        WebViewJavaScriptPluginManager manager = WebViewJavaScriptPluginManager.getInstance();
        Map<String, Object> instanceList = manager.getPluginInstances();
        LOG.d(TAG, "interface size:" + instanceList.size());
        for (String key : instanceList.keySet()) {
            Object pluginInstance = instanceList.get(key);
            // addJavascriptInterface exposes the object to page JavaScript under the given key. If
            // no objects are registered, this loop does nothing.
            webView.addJavascriptInterface(pluginInstance, key);
        }
        Map<String, Class<? extends WebViewJavaScriptPlugin>> interfaceClasses = manager.getPluginClasses();
        LOG.d(TAG, "interfaceClasses size:" + interfaceClasses.size());
        for (String key : interfaceClasses.keySet()) {
            Class<? extends WebViewJavaScriptPlugin> clazz = interfaceClasses.get(key);
            try {
                // newInstance needs an accessible no-argument constructor. If one is missing, the
                // exception is logged, that key is skipped and the remaining keys are still
                // processed.
                WebViewJavaScriptPlugin pluginInstance = clazz.newInstance();
                // instanceof is false for null, so when the web view has no Activity the plugin is
                // still exposed but never attached, and its getContext stays null.
                if (webView.getActivity() instanceof Activity) {
                    pluginInstance.onAttach(webView);
                }
                webView.addJavascriptInterface(pluginInstance, key);
            } catch (InstantiationException e) {
                LOG.e(TAG, "registerJavaScriptPluginToWebView error key:" + key + ", " + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                LOG.e(TAG, "registerJavaScriptPluginToWebView error key:" + key + ", " + e.getMessage(), e);
            }
        }


    }
}
