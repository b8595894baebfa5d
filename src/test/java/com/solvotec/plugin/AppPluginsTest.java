package com.solvotec.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirolio.jzepaywallet.R;
import com.solvotec.LoginActivity;
import com.solvotec.SolvoTecApp;
import com.solvotec.activity.JumpJsPageActivity;
import com.solvotec.map.LocationActivity;
import com.solvotec.map.MapActivity;
import com.solvotec.pattern.UnlockForLoginActivity;
import com.solvotec.plugin.apputil.AppController;
import com.solvotec.plugin.apputil.CommUtil;
import com.solvotec.plugin.map.MapPlugin;
import com.solvotec.plugin.passkeyboard.PassGuardPlugin;
import com.solvotec.plugin.pattern.PluginPattern;
import com.solvotec.plugin.qrcode.QRCodePlugin;
import com.solvotec.plugin.qrcode.QRCodeScanActivity;
import com.solvotec.plugin.qrcodepay.QRCodePayActivity;
import com.solvotec.plugin.qrcodepay.QRCodePayPlugin;
import com.solvotec.plugin.qrcodepay.QRCodeScanPayActivity;
import com.solvotec.plugin.qrcodepay.UXunQRScanActivity;
import com.solvotec.plugin.share.ShareActivity;
import com.solvotec.plugin.share.UxunSharePlugin;
import com.solvotec.plugin.uxunpay.UXunPayPlugin;

import net.galnovo.tifa.app.TIFAHomeActivity;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.app.TIFAWebViewFragment;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Objects;

import standin.StandInServer;
import support.AppTestRunner;
import support.Finger;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class AppPluginsTest {

    private StandInServer server;
    private TIFAWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        server = Wallet.servers();
        // The bundle is deployed before any page opens, because the page path below is read from
        // it.
        Wallet.deployBundle();
        page = Wallet.openPage("/html/home.html");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T plugin(TIFAWebViewActivity on, String name) {
        // The cast is unchecked, so a wrong T shows up only as a ClassCastException where the
        // caller assigns the result.
        return (T) shadowOf(on.getWebView()).getJavascriptInterface(name);
    }

    private String lastJs() {
        // Plugins answer the page by loading javascript: URLs, so the last loaded URL is the
        // latest callback the page received.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    private Intent next(Activity from) {
        // It peeks first so the wait does not use up the intent, then takes it, so repeated calls
        // return launches one by one in order.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** A QR image of text, as the camera (here the gallery) hands it to the scanner. */
    private static void showCode(Activity scanner, String text) throws Exception {
        // Encodes the text as a 200x200 QR matrix and paints it pixel by pixel, black where a
        // module is set and white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file is named after the text's hash, so two codes shown in one test go to different
        // files.
        File file = new File(scanner.getCacheDir(), text.hashCode() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pressing the gallery button makes the scanner ask for a picture, and answering that
        // request with the file's URI feeds the image to its decoder.
        scanner.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A condition that holds at once is used throughout to let pending main-thread work run
        // once before the caller asserts.
        Ui.waitFor(() -> true);
    }

    /**
     * Lets a test script what the user does on a started screen. It may throw, so assertions and
     * file writes can run inside it.
     */
    private interface User {
        void act(Activity screen) throws Exception;
    }

    /** Starts the screen the page asked for, lets the user act on it, and hands its result back to the page. */
    private String result(User user) throws Exception {
        // Takes the page's latest startActivityForResult, so it must be called only after the
        // plugin method that launches the screen.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        Activity screen = Wallet.follow(started.intent);
        user.act(screen);
        Ui.waitFor(screen::isFinishing);
        // Hands the screen's own code and intent back to the page as onActivityResult would, which
        // is what makes the plugin call the JavaScript callback.
        shadowOf(page).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Ui.waitFor(() -> true);
        return lastJs();
    }

    private String answer(Runnable call) {
        // Takes a snapshot of the URL and waits for it to change, so an answer that comes later is
        // still caught. An answer identical to the previous URL cannot be told apart by this wait.
        String before = lastJs();
        call.run();
        Ui.waitFor(() -> !Objects.equals(before, lastJs()));
        return lastJs();
    }

    @Test
    public void appControllerSendsThePageOn() throws Exception {
        AppController app = plugin(page, "AppController");
        app.finish();
        // finish sends the page on to the login screen.
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

        // With a stored phone and the lock on, logout opens the gesture unlock screen. After
        // commonUrl is pointed at /none, the same call falls back to the plain login screen.
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + server.member.phone + "\"}");
        server.member.ispattern = "0";
        app.logout();
        assertEquals(UnlockForLoginActivity.class.getName(), next(page).getComponent().getClassName());
        SolvoTecApp.commonUrl = server.url("/none");
        app.logout();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        // commonUrl is static, so it is put back for the rest of this test and for later tests.
        SolvoTecApp.commonUrl = server.url("/esb");

        // compareAppVersion gives "1" when the argument is newer than the installed version and
        // "0" when they are equal. With 1.0.9 installed, 1.0.10 still counts as newer, so the
        // parts compare as numbers, not as text.
        assertEquals("1", app.compareAppVersion("1.0.1"));
        assertEquals("0", app.compareAppVersion("1.0.0"));
        shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).versionName = "1.0.9";
        assertEquals("1", app.compareAppVersion("1.0.10"));
        app.jumpToEmallApp();
        // With the shopping app absent, the jump shows this toast instead of starting anything.
        assertEquals("打开失败，请先安装示例商城", ShadowToast.getTextOfLatestToast());

        // login starts the home screen at once but finishes the page only later. Running 700 ms of
        // main-looper time is enough to see the page finish.
        app.login();
        assertEquals(TIFAHomeActivity.class.getName(), next(page).getComponent().getClassName());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(page.isFinishing());

        TIFAWebViewActivity other = Wallet.openPage("/html/mine.html");
        // finishCurrentActivity closes the activity that owns this plugin instance, so it is
        // called on the second page's own plugin.
        this.<AppController>plugin(other, "AppController").finishCurrentActivity();
        assertTrue(other.isFinishing());
    }

    @Test
    public void gesturePageClosesOnBackOnly() throws Exception {
        JumpJsPageActivity gesturePage = Wallet.follow(new Intent(page, JumpJsPageActivity.class).putExtra("url", "/html/mine.html"));
        // A key other than Back leaves the page open.
        gesturePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(gesturePage.isFinishing());
        gesturePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gesturePage.isFinishing());
    }

    @Test
    public void commUtilDialogButtonCallsThePageBack() {
        // The arguments are the title, the message, the button text and the callback name.
        this.<CommUtil>plugin(page, "CommUtil").alertDialogShow("提示", "余额不足", "知道了", "closed");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.alert_dialog_textview_content)).getText().toString());
        // The one button is the dialog's negative button, and clicking it calls back with no
        // arguments.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._callback(\"closed\")", lastJs());
    }

    @Test
    public void pluginPatternSetsChecksAndSwitchesTheGestureLock() throws Exception {
        PluginPattern pattern = plugin(page, "PluginPattern");
        assertFalse(pattern.isEnabled());
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + server.member.phone + "\"}");
        // The answer is the string '1', passed as a single-quoted second argument to
        // TIFA._callback.
        assertEquals("javascript:TIFA._callback(\"has\", '1')", answer(() -> pattern.hasCreated("has")));

        pattern.create("设置手势密码", "created", "failed");
        // The pattern is drawn twice, the second time as a confirmation. A dialog then appears and
        // the screen closes after it, so 1.5 s of looper time runs before the result is taken.
        assertEquals("javascript:TIFA._callback(\"created\", true)", result(create -> {
            Finger.draw(create.findViewById(R.id.gesturepwd_create_lockview), 0, 3, 6, 7);
            Finger.draw(create.findViewById(R.id.gesturepwd_create_lockview), 0, 3, 6, 7);
            Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }));
        // Creating a pattern turns the lock on at the server, setting ispattern to "0".
        assertEquals("0", server.member.ispattern);
        assertTrue(pattern.isEnabled());

        pattern.openAndValidate("验证手势密码", true, "checked");
        assertEquals("javascript:TIFA._callback(\"checked\", true)",
                result(check -> Finger.draw(check.findViewById(R.id.gesturepwd_unlock_lockview), 0, 3, 6, 7)));
        // disable sets ispattern to "1" and enable sets it back to "0". Both call back with true.
        assertEquals("javascript:TIFA._callback(\"off\", true)", answer(() -> pattern.disable("off")));
        assertEquals("1", server.member.ispattern);
        assertEquals("javascript:TIFA._callback(\"on\", true)", answer(() -> pattern.enable("on")));
        assertEquals("0", server.member.ispattern);

        pattern.validate("验证手势密码", true, "validated");
        // Backing out of validate passes the string 'back' to the callback instead of a boolean.
        assertEquals("javascript:TIFA._callback(\"validated\", 'back')", result(check -> check.onBackPressed()));

        pattern.login();
        assertEquals(UnlockForLoginActivity.class.getName(), next(page).getComponent().getClassName());

        // With the static flag off, a hash in the gesture_pattern preferences alone is enough for
        // isEnabled to report true. clear removes that state, so it reports false.
        SolvoTecApp.isEnabled = false;
        page.getSharedPreferences("gesture_pattern", 0).edit().putString("pattern_md5", server.member.patternMd5).commit();
        assertTrue(pattern.isEnabled());
        pattern.clear();
        assertFalse(pattern.isEnabled());
    }

    @Test
    public void mapPluginLocatesAndShowsTheStore() throws Exception {
        // A network-error fix is fed first, so the location screen must keep waiting without
        // starting the map.
        BDLocation failed = new BDLocation();
        failed.setLocType(BDLocation.TypeNetWorkException);
        LocationClient.setDeviceLocation(failed);
        MapPlugin map = plugin(page, "MapPlugin");
        map.getLocation("located");
        // The location screen is built directly rather than taken from the page's started intents.
        LocationActivity locating = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Ui.waitFor(() -> true);
        assertNull(shadowOf(locating).getNextStartedActivity());
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(22.5373);
        fix.setLongitude(113.96992);
        // The coordinates reach the page as a JS object literal with unquoted keys and plain
        // numbers.
        assertEquals("javascript:TIFA._callback(\"located\", {latitude:22.5373,longitude:113.96992})",
                answer(() -> LocationClient.setDeviceLocation(fix)));
        // A good fix also opens MapActivity centred on it, with the latitude carried in mLatitude.
        Intent centred = next(locating);
        assertEquals(MapActivity.class.getName(), centred.getComponent().getClassName());
        assertEquals(22.5373, centred.getDoubleExtra("mLatitude", 0), 1e-9);
        locating.findViewById(R.id.location_back).performClick();
        assertTrue(locating.isFinishing());

        map.showMapWithLocation("{\"latitude\":\"22.54\",\"longitude\":\"113.95\",\"name\":\"科技园店\"}");
        MapActivity mapScreen = Wallet.follow(next(page));
        ViewGroup mapView = mapScreen.findViewById(R.id.mapview);
        // The map's first child is the store marker, labelled with the store name. Clicking it
        // adds a second view, and clicking that view removes it again.
        assertEquals("科技园店", mapView.getChildAt(0).getContentDescription());
        mapView.getChildAt(0).performClick();
        assertEquals(2, mapView.getChildCount());
        mapView.getChildAt(1).performClick();
        assertEquals(1, mapView.getChildCount());

        // Without a latitude the plugin only shows a toast and starts no screen.
        map.showMapWithLocation("{\"longitude\":\"113.95\",\"name\":\"科技园店\"}");
        assertEquals("位置信息不全！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void passGuardKeyboardGivesTheTypedPassword() {
        PassGuardPlugin guard = plugin(page, "PassGuardPlugin");
        // Every call is keyed by the id pwd. The guard is created and given a cipher key before
        // its keyboard is started.
        guard.newPassGuard("pwd");
        guard.setCipherKey("pwd", "k1");
        guard.StartPassGuardKeyBoard("pwd");
        Ui.waitFor(() -> true);
        assertTrue(guard.isKeyBoardShowing("pwd"));
        assertEquals("javascript:doShowAction(\"pwd\")", lastJs());
        // The popup's content view is the editable field that the keyboard types into.
        EditText keyboard = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Typing abc-123 gives abc123, because the hyphen is dropped. getOutput3 counts the 6 kept
        // characters, getOutput1 is 32 characters long, and getOutput2 is a fixed 32-digit hex
        // string for that text.
        keyboard.getText().append("abc-123");
        assertEquals("abc123", guard.getText("pwd"));
        assertEquals(32, guard.getOutput1("pwd").length());
        assertEquals("e99a18c428cb38d5f260853678922e03", guard.getOutput2("pwd"));
        assertEquals(6, guard.getOutput3("pwd"));
        assertTrue(guard.checkMatch("pwd"));
        guard.StopPassGuardKeyBoard("pwd");
        Ui.waitFor(() -> true);
        assertFalse(guard.hasKeyBoardShowing());
        assertEquals("javascript:doHideAction(\"pwd\")", lastJs());
        guard.clear("pwd");
        // After clear, the kept length drops to 0.
        assertEquals(0, guard.getOutput3("pwd"));
        guard.destory("pwd");
        // destory removes the guard, so its id is no longer known.
        assertFalse(guard.hasPassGuard("pwd"));
    }

    @Test
    public void qrCodePluginGivesThePageTheScannedText() throws Exception {
        this.<QRCodePlugin>plugin(page, "QRCodePlugin").open(1, "scanned");
        // The scanned text reaches the page as a double-quoted string argument.
        assertEquals("javascript:TIFA._callback(\"scanned\", \"WALLET-7788\")", result(scanner -> {
            assertTrue(scanner instanceof QRCodeScanActivity);
            assertEquals("扫一扫", ((TextView) scanner.findViewById(R.id.tv_title)).getText().toString());
            showCode(scanner, "WALLET-7788");
        }));
    }

    @Test
    public void qrCodePayTabsAndScansReachThePage() throws Exception {
        QRCodePayPlugin pay = plugin(page, "QRCodePayPlugin");
        // open starts UXunQRScanActivity for a result, with the requested type in its TYPE extra.
        pay.open(UXunQRScanActivity.Params.TYPE_SCAN_CODE, "paycode");
        Intent group = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UXunQRScanActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(UXunQRScanActivity.Params.TYPE_SCAN_CODE, group.getIntExtra(UXunQRScanActivity.Params.TYPE, 0));

        // Each tab's activity runs on its own (Robolectric's LocalActivityManager hosts none).
        QRCodePayActivity payCode = Wallet.follow(new Intent(page, QRCodePayActivity.class));
        assertEquals("付款", ((TextView) payCode.findViewById(R.id.tv_title)).getText().toString());
        TIFAWebViewFragment fragment = (TIFAWebViewFragment) payCode.getSupportFragmentManager()
                .findFragmentById(R.id.webview_container);
        // The tab loads scan-code.html as data with a base URL, so the check reads
        // getLastLoadDataWithBaseURL.
        assertTrue(shadowOf(fragment.getWebView()).getLastLoadDataWithBaseURL().baseUrl.endsWith("html/pay/scan-code.html"));
        ((AppController) shadowOf(fragment.getWebView()).getJavascriptInterface("AppController")).finishCurrentActivity();
        assertTrue(payCode.isFinishing());

        // The host is built from the plugin's own intent, and the scan tab is set beneath it as
        // its parent, as it would sit inside the tab group.
        UXunQRScanActivity host = Robolectric.buildActivity(UXunQRScanActivity.class, group).get();
        QRCodeScanPayActivity scanTab = Robolectric.buildActivity(QRCodeScanPayActivity.class).setup().get();
        shadowOf(scanTab).setParent(host);
        showCode(scanTab, "PAY-0001");
        assertEquals("javascript:TIFA._callback(\"paycode\", \"PAY-0001\")", lastJs());
        // A second code is ignored, so the page still holds PAY-0001. Only after reloadingScan
        // does the next scan reach the page.
        showCode(scanTab, "PAY-0002");
        assertEquals("javascript:TIFA._callback(\"paycode\", \"PAY-0001\")", lastJs());
        pay.reloadingScan();
        Ui.waitFor(() -> true);
        showCode(scanTab, "PAY-0002");
        assertEquals("javascript:TIFA._callback(\"paycode\", \"PAY-0002\")", lastJs());
    }

    @Test
    public void payWithoutAnOrderPriceTellsThePageItFailed() {
        UXunPayPlugin pay = plugin(page, "UXunPayPlugin");
        // With no price in the order JSON, the plugin calls back 2 without starting any screen.
        assertEquals("javascript:TIFA._callback(\"paid\", 2)", answer(() -> pay.open("{\"callback\":\"paid\"}")));
    }

    @Test
    public void aClosedPageLeavesNoListenerOnTheBus() throws Exception {
        // Reads EventBus's private listener list by reflection. A page taken through destroy must
        // leave the list the size it was, so any listener the page adds must also be removed.
        Field field = EventBus.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(EventBus.getInstance());
        int before = listeners.size();
        Robolectric.buildActivity(TIFAWebViewActivity.class, new Intent(page, TIFAWebViewActivity.class)
                .putExtra("url", "/html/mine.html")).setup().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    private static void installWeChat() throws Exception {
        // Installs a package under WeChat's package name, signed with the signature value read
        // from the SDK's own field, so the SDK treats WeChat as installed.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void shareSendsWeChatItsRequestOnlyWhenInstalled() throws Exception {
        UxunSharePlugin share = plugin(page, "UxunSharePlugin");
        share.shareToWeixinSession("{\"title\":\"钱包\",\"url\":\"https://wallet.example/\"}");
        // Without that package, sharing starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        installWeChat();
        share.shareToWeixinSession("{\"title\":\"钱包\",\"url\":\"https://wallet.example/\"}");
        Intent request = next(page);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // shareToWeixinSession sends scene 0 and shareTimeline sends scene 1, each carrying the
        // page URL from the JSON.
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("https://wallet.example/", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        // shareTimeline returns false here, and the request is still started, as the next line
        // shows.
        assertFalse(share.shareTimeline("{\"title\":\"钱包\",\"url\":\"https://wallet.example/\"}"));
        assertEquals(1, next(page).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        ShareActivity demo = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        // The fourth child of the demo screen's layout shares its own fixed web page URL.
        buttons.getChildAt(3).performClick();
        assertEquals("http://www.baidu.com", next(demo).getStringExtra("_wxwebpageobject_webpageUrl"));
    }
}
