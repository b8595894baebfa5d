/*
 * Process-wide setup that runs once when the application starts: it initialises TIFA with the
 * bundle key, registers the Java classes that page scripts can reach by name, starts the Baidu map
 * SDK and makes a location service. It also holds static settings that other classes read and
 * write, such as the endpoints, the gesture-login switches and the last gesture-lock answer, which
 * SplashPatternStatusCallback stores.
 */
package com.solvotec;

import android.app.Application;

import com.baidu.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.solvotec.plugin.apputil.AppController;
import com.solvotec.plugin.apputil.CommUtil;
import com.solvotec.plugin.map.MapPlugin;
import com.solvotec.plugin.passkeyboard.PassGuardPlugin;
import com.solvotec.plugin.pattern.PluginPattern;
import com.solvotec.plugin.qrcode.QRCodePlugin;
import com.solvotec.plugin.qrcodepay.QRCodePayPlugin;
import com.solvotec.plugin.share.UxunSharePlugin;
import com.solvotec.plugin.uxunpay.UXunPayPlugin;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.ApiConfig;

public class SolvoTecApp extends Application {

    /**
     * Hex modulus of the RSA key that signs the H5 bundle (exponent 65537); the bundle's manifest
     * is checked against it.
     */
    static final String APP_KEY = "00DD79A2BE5B817F5BFB860215F88324E5DAC27284370BDD4B445EAEDBF7FF4D720E01225F2D30902F2FE7FC7B052DC977B267CABC184DD0F3AAFCA4D46EE3476204F0A3C767A7DF557F6D04054CDF51210167A2AE378138AAA79CF5F78EDEAE23F44DA6F012B73139E5A5DEF069B481052AC25A19C1E2EEE240ACA3AC86962703";

    /** The ESB endpoint of every encrypted call. A test or the start can point it elsewhere. */
    public static String commonUrl = ApiConfig.baseUrl;
    /** The root of the plain JSON calls (baseUrl + "/querySysState"). */
    public static String baseUrl = "https://epay.acme.example/wscommon";
    /** Ask the server for the gesture-lock state of a stored phone; off: always password login. */
    public static boolean isReady = true;
    /** The gesture lock state comes from the server; off: from the local PatternManager. */
    public static boolean isEnabled = true;
    /** The server's last ispattern answer at the start ("0", "1", "2" or "failed"). */
    public static String loginMode;

    /**
     * Made once here from the application context, so it lives as long as the process rather than
     * any activity; reach it through the Application object.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // TIFA is initialised first, before any plugin is registered with it; the key is passed as
        // it stands.
        TIFA.init(this, APP_KEY);
        // Each class is registered under the string given, here always its simple name; the string
        // is the registered key, so renaming a class leaves it unchanged.
        TIFA.registerWebViewJavaScriptPlugin("UXunPayPlugin", UXunPayPlugin.class);
        TIFA.registerWebViewJavaScriptPlugin("AppController", AppController.class);
        TIFA.registerWebViewJavaScriptPlugin("CommUtil", CommUtil.class);
        TIFA.registerWebViewJavaScriptPlugin("PluginPattern", PluginPattern.class);
        TIFA.registerWebViewJavaScriptPlugin("MapPlugin", MapPlugin.class);
        TIFA.registerWebViewJavaScriptPlugin("PassGuardPlugin", PassGuardPlugin.class);
        TIFA.registerWebViewJavaScriptPlugin("QRCodePlugin", QRCodePlugin.class);
        TIFA.registerWebViewJavaScriptPlugin("QRCodePayPlugin", QRCodePayPlugin.class);
        TIFA.registerWebViewJavaScriptPlugin("UxunSharePlugin", UxunSharePlugin.class);
        // Initialises the Baidu map SDK with the application, before LocationService is made on
        // the next line.
        SDKInitializer.initialize(this);
        locationService = new LocationService(getApplicationContext());
    }
}
