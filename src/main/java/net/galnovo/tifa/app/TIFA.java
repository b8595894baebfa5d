/*
 * Holds the library's process-wide static state and entry points, and init must run first. init
 * stores the application context and app key, sets up the activity tracker and the JavaScript
 * plugins, fixes the resource root path and hands it to ResourceManager, and starts network
 * monitoring. deployResource then prepares resources, either through ResourceManager behind a
 * null-tolerant listener proxy or, in debug mode, through a delayed task. setupHtmlRootPath builds
 * the file URL root from the resource path, and goMainPage opens the first screen. Debug.isDebug
 * decides both the resource path and the deploy route.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import net.galnovo.tifa.app.cookie.CookieHelper;
import net.galnovo.tifa.config.TIFAConfig;
import net.galnovo.tifa.network.NetworkMonitor;
import net.galnovo.tifa.resource.ResourceManager;
import net.galnovo.tifa.styleconfig.TIFAStyleConfigManager;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager;
import net.galnovo.tifa.webview.plugin.app.TIFAPluginApp;
import net.galnovo.tifa.webview.plugin.browser.TIFAPluginBrowser;
import net.galnovo.tifa.webview.plugin.call.TIFAPluginPhone;
import net.galnovo.tifa.webview.plugin.connection.TIFAPluginConnection;
import net.galnovo.tifa.webview.plugin.core.TIFAPluginCore;
import net.galnovo.tifa.webview.plugin.datapicker.TIFAPluginDatePicker;
import net.galnovo.tifa.webview.plugin.device.TIFAPluginDevice;
import net.galnovo.tifa.webview.plugin.dialog.TIFAPluginDialog;
import net.galnovo.tifa.webview.plugin.dropdown.TIFAPluginDropdown;
import net.galnovo.tifa.webview.plugin.file.TIFAPluginFile;
import net.galnovo.tifa.webview.plugin.header.TIFAPluginHeader;
import net.galnovo.tifa.webview.plugin.http.TIFAPluginHttp;
import net.galnovo.tifa.webview.plugin.loading.TIFAPluginLoading;
import net.galnovo.tifa.webview.plugin.menu.TIFAPluginMenu;
import net.galnovo.tifa.webview.plugin.page.TIFAPluginPage;
import net.galnovo.tifa.webview.plugin.picture.TIFAPluginCamera;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

public final class TIFA {
    private static final String TAG = TIFA.class.getSimpleName();

    private static Context appContext;
    private static boolean initialized = false;
    private static String resourceRootPath;
    private static String httpRootPath;
    private static String appKey;

    /**
     * Bound to the main looper, so a task posted from deployResource runs on the UI thread
     * whichever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the first call does the setup; later calls log and skip it, so an appKey passed on a
     * later call is ignored. The cookie cleanup in initAppComponents still runs on every call.
     */
    public static void init(Context context, String appKey) {
        if (!initialized) {
            TIFA.appKey = appKey;
            LOG.i(TAG, "TIFA.init");
            // Keeping the application context rather than the given one avoids holding an Activity
            // in a static field.
            appContext = context.getApplicationContext();

            TIFAActivityManager.getInstance().init(appContext);


            registerPlugins();
            // Must run before setWorkPath on the next line, which reads the path this sets.
            initResourcePath();
            ResourceManager.getInstance().setWorkPath(getResourceRootPath());
            NetworkMonitor.getInstance().register();
            initialized = true;
        } else {
            LOG.i(TAG, "has.init");
        }

        initAppComponents();
    }

    public static void setLogLevel(int level) {
        LOG.logLevel = level;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Throws if init has not run. On the ResourceManager route the listener may be null, because
     * the proxy checks it before each call.
     */
    public static void deployResource(OnResourceDeployListener listener) {
        LOG.d(TAG, "[ResourceManager] ====================================================================");
        LOG.d(TAG, "[ResourceManager] deployResource");
        if (appContext == null) {
            throw new RuntimeException("You should be init before!");
        }

        // In debug mode ResourceManager is bypassed, and ResourceDeployTask is posted to the main
        // thread after 2000 ms.
        if (Debug.isDebug) {
            mainHandler.postDelayed(new ResourceDeployTask(listener), 2000);

        } else {
            ResourceManager.getInstance().deployResource(new DeployListenerProxy(listener));
        }
    }

    /**
     * Set this before init for it to affect resourceRootPath. deployResource and setupHtmlRootPath
     * read the flag each time they run.
     */
    public static void setDebug(boolean isDebug) {
        Debug.isDebug = isDebug;
    }

    /**
     * In debug the path is empty, so setupHtmlRootPath produces asset URLs. Otherwise getDir
     * returns, creating it if needed, the app-private directory for the name "res".
     */
    private static void initResourcePath() {
        if (Debug.isDebug) {
            resourceRootPath = "";
        } else {
            resourceRootPath = appContext.getDir("res", Context.MODE_PRIVATE).getAbsolutePath();
        }
    }

    public static void setupHtmlRootPath(TIFAConfig config) {

        if (Debug.isDebug) {
            String htmlRoot = config.getHtmlRootPath();
            LOG.d(TAG, "[setupRootPath] htmlRoot:" + htmlRoot);
            if (htmlRoot.startsWith("/")) {
                htmlRoot = htmlRoot.substring(1);
            }
            LOG.d(TAG, "[setupRootPath] htmlRoot:" + htmlRoot);

            httpRootPath = "file:///android_asset" + resourceRootPath + "/" + htmlRoot;
            LOG.d(TAG, "[setupRootPath] htmlRoot:" + httpRootPath);
        } else {
            String htmlRoot = config.getHtmlRootPath();
            if (htmlRoot.startsWith("/")) {
                htmlRoot = htmlRoot.substring(1);
            }
            httpRootPath = "file://" + getResourceRootPath() + "/" + htmlRoot;
        }

        if (httpRootPath.endsWith("/")) {
            httpRootPath = httpRootPath.substring(0, httpRootPath.length() - 1);
        }
    }


    public static String getHttpRootPath() {
        return httpRootPath;
    }

    public static String getResourceRootPath() {
        return resourceRootPath;
    }

    /**
     * A hidden folder named after the package on the external storage, e.g. package x.y gives
     * /sdcard/.x.y. Reads appContext, so it needs init first.
     */
    public static String getTIFAWorkspacePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/." + appContext.getPackageName();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    private static void initAppComponents() {
        CookieHelper.getInstance(appContext).clearExpiredCookies();
        CookieHelper.getInstance(appContext).clearSessionCookies();
    }

    /**
     * Registers seventeen plugin classes under fixed names with WebViewJavaScriptPluginManager. It
     * runs only from the first init call.
     */
    private static void registerPlugins() {
        registerWebViewJavaScriptPlugin("_TIFA", TIFAPluginCore.class);
        registerWebViewJavaScriptPlugin("_TIFAPage", TIFAPluginPage.class);
        registerWebViewJavaScriptPlugin("_TIFABrowser", TIFAPluginBrowser.class);
        registerWebViewJavaScriptPlugin("_TIFACamera", TIFAPluginCamera.class);
        registerWebViewJavaScriptPlugin("_TIFAHttp", TIFAPluginHttp.class);
        registerWebViewJavaScriptPlugin("_TIFAStorage", TIFAPluginStorage.class);
        registerWebViewJavaScriptPlugin("_TIFALoading", TIFAPluginLoading.class);
        registerWebViewJavaScriptPlugin("_TIFAPhone", TIFAPluginPhone.class);
        registerWebViewJavaScriptPlugin("_TIFAMenu", TIFAPluginMenu.class);
        registerWebViewJavaScriptPlugin("_TIFAHeader", TIFAPluginHeader.class);
        registerWebViewJavaScriptPlugin("_TIFADevice", TIFAPluginDevice.class);
        registerWebViewJavaScriptPlugin("_TIFADialog", TIFAPluginDialog.class);
        registerWebViewJavaScriptPlugin("_TIFADatePicker", TIFAPluginDatePicker.class);
        registerWebViewJavaScriptPlugin("_TIFAConnection", TIFAPluginConnection.class);
        registerWebViewJavaScriptPlugin("_TIFADropdown", TIFAPluginDropdown.class);
        registerWebViewJavaScriptPlugin("_TIFAFile", TIFAPluginFile.class);
        registerWebViewJavaScriptPlugin("_TIFAApp", TIFAPluginApp.class);
    }

    /**
     * Overload that registers an existing object rather than a class. Both overloads are public
     * and go to the same manager.
     */
    public static void registerWebViewJavaScriptPlugin(String apiName, Object instance) {
        WebViewJavaScriptPluginManager
                .getInstance()
                .registerWebViewJavaScriptPlugin(apiName, instance);
    }

    public static void registerWebViewJavaScriptPlugin(String apiName,
                                                       Class<? extends WebViewJavaScriptPlugin> pluginClass) {
        WebViewJavaScriptPluginManager
                .getInstance()
                .registerWebViewJavaScriptPlugin(apiName, pluginClass);
    }


    /**
     * Throws if init has not run. With no menu in the style config it opens TIFAWebViewActivity as
     * root on /index.html; otherwise it opens TIFAHomeActivity. setFlags leaves only SINGLE_TOP,
     * and Android refuses to start an activity from a non-Activity context without NEW_TASK, so
     * context should be an Activity.
     */
    public static void goMainPage(Context context) {
        if (appContext == null) {
            throw new RuntimeException("You should init before!");
        }
        Intent intent = null;
        if (TIFAStyleConfigManager.getInstance().getStyleConfig().getMenu() == null) {
            intent = new Intent(context, TIFAWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("is_root", true);
            intent.putExtra("url", "/index.html");
        } else {

            intent = new Intent(context, TIFAHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);

    }


    /**
     * Forwards every deployment event to the wrapped listener and skips each call when that
     * listener is null.
     */
    private static class DeployListenerProxy implements OnResourceDeployListener {
        private OnResourceDeployListener listener;

        private DeployListenerProxy(OnResourceDeployListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCopyAssetsResourceStart() {
            if (listener != null) {
                listener.onCopyAssetsResourceStart();

            }
        }

        @Override
        public void onCopyAssetsResourceComplete() {
            if (listener != null) {
                listener.onCopyAssetsResourceComplete();
            }
        }

        @Override
        public void onCheckUpdateStart() {
            if (listener != null) {
                listener.onCheckUpdateStart();
            }
        }

        @Override
        public void onCheckUpdateComplete(int errorCode, boolean needUpdate, long currentVersion, long remoteResourceVersion) {
            if (listener != null) {
                listener.onCheckUpdateComplete(errorCode, needUpdate, currentVersion, remoteResourceVersion);
            }

        }

        @Override
        public void onDownloadResourceStart() {
            if (listener != null) {
                listener.onDownloadResourceStart();
            }
        }

        @Override
        public void onDownloadResourceProgressChange(int downloadProgress) {
            if (listener != null) {
                listener.onDownloadResourceProgressChange(downloadProgress);
            }
        }

        @Override
        public void onDownloadResourceComplete(int errorCode) {
            if (listener != null) {
                listener.onDownloadResourceComplete(errorCode);
            }
        }

        @Override
        public void onCopyUpdateResourceStart() {
            if (listener != null) {
                listener.onCopyUpdateResourceStart();
            }
        }

        @Override
        public void onCopyUpdateResourceComplete() {
            if (listener != null) {
                listener.onCopyUpdateResourceComplete();
            }
        }

        @Override
        public void onVerifyResourceStart() {
            if (listener != null) {
                listener.onVerifyResourceStart();
            }
        }

        @Override
        public void onVerifyResourceComplete(boolean verifySuccess) {
            if (listener != null) {
                listener.onVerifyResourceComplete(verifySuccess);
            }
        }

        @Override
        public void onResourceDeployComplete() {
            if (listener != null) {
                listener.onResourceDeployComplete();
            }
        }
    }


    /**
     * A single-method factory that returns a TIFAWebViewFragment.
     */
    public interface TIFAFragmentFactory {
        public TIFAWebViewFragment createTIFAWebViewFragment();
    }


}
