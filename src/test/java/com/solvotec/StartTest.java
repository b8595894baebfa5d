/*
 * Tests the app's start-up path: the splash deploys the resource bundle and then opens the guide,
 * the login page or the gesture unlock, and from there the home tabs. Each test gets a
 * StandInServer from Wallet.servers(); its member and bundle settings steer the flow. Tests launch
 * through Wallet and follow each started intent with Wallet.started and Wallet.follow. The helpers
 * either set up a returning user or record the listener calls of a direct TIFA.deployResource run.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;
import com.solvotec.guide.GuideActivity;
import com.solvotec.pattern.UnlockForLoginActivity;
import com.solvotec.util.SessionManager;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAHomeActivity;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.PrefsHelper;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Wallet.servers();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tests tell which bundled page is shown by matching the suffix of this base URL; the cast
     * throws for an activity that is not a TIFAWebViewActivity.
     */
    private static String page(Activity activity) {
        return shadowOf(((TIFAWebViewActivity) activity).getWebView()).getLastLoadDataWithBaseURL().baseUrl;
    }

    private static Activity returningLaunch(String phone) throws Exception {
        // Clearing the first-launch flag skips the guide, and the stored phone lets the splash ask
        // the server about that member's gesture setting.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + phone + "\",\"userImg\":\"\"}");
        Activity splash = Wallet.launch();
        Ui.waitFor(() -> splash.isFinishing());
        return splash;
    }

    /** Deploys as the splash does; the listener's calls as "name" or "name:first argument". */
    private static List<String> deploy() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements every listener method at once and logs each call as text, so
        // an onDownloadResourceComplete call with argument 1 is logged as
        // "onDownloadResourceComplete:1".
        TIFA.deployResource((OnResourceDeployListener) Proxy.newProxyInstance(StartTest.class.getClassLoader(),
                new Class<?>[]{OnResourceDeployListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        return calls;
    }

    @Test
    public void firstLaunchDeploysTheBundleThenGuideThenLoginPage() throws Exception {
        Activity splash = Wallet.launch();
        Ui.waitFor(splash::isFinishing);
        // On a first launch the splash copies the bundle before it finishes, so login.html already
        // exists under the resource root.
        assertTrue(new File(TIFA.getResourceRootPath(), "html/login.html").exists());

        Activity guide = Wallet.follow(Wallet.started(splash));
        assertTrue(guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        Ui.waitFor(() -> guide.findViewById(R.id.btn_go_home) != null);
        guide.findViewById(R.id.btn_go_home).performClick();
        assertTrue(guide.isFinishing());

        Activity login = Wallet.follow(Wallet.started(guide));
        assertTrue(login instanceof LoginActivity);
        assertTrue(page(login).endsWith("app_res/html/login.html"));
    }

    @Test
    public void returningLaunchWithStoredPhoneAsksTheServerForTheGestureLock() throws Exception {
        server.member.ispattern = "0";
        assertEquals(UnlockForLoginActivity.class.getName(),
                Wallet.started(returningLaunch(server.member.phone)).getComponent().getClassName());
    }

    @Test
    public void returningLaunchWithGestureOffOpensTheLoginPage() throws Exception {
        server.member.ispattern = "1";
        assertEquals(LoginActivity.class.getName(),
                Wallet.started(returningLaunch(server.member.phone)).getComponent().getClassName());
    }

    @Test
    public void newerBundleIsDownloadedVerifiedAndDeployed() throws Exception {
        // Version 2 is offered as a newer bundle whose login.html has a marker title, so finding
        // that text on disk proves the download replaced the file.
        server.publishBundle(2, Map.of("html/login.html", "<html><head><title>新登录</title></head></html>"));
        Activity splash = Wallet.launch();
        Ui.waitFor(splash::isFinishing);
        String login = new String(Files.readAllBytes(new File(TIFA.getResourceRootPath(), "html/login.html").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(login.contains("新登录"));
    }

    @Test
    public void downloadCutShortIsReportedAndTheDeployEnds() throws Exception {
        Wallet.deployBundle();
        PrefsHelper res = PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), "resConfig");
        // The deploy URL is redirected to /short, where the header promises 5000 bytes but only
        // 100 are sent. The deploy must still reach onResourceDeployComplete, and
        // onDownloadResourceComplete must be called with 1.
        res.putString("TIFA.conf", res.getString("TIFA.conf").replace("/resource/download", "/short"));
        server.context("/short", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        server.publishBundle(2, Map.of());
        List<String> calls = deploy();
        Ui.waitFor(() -> calls.contains("onResourceDeployComplete"));
        assertTrue(calls.contains("onDownloadResourceComplete:1"));
    }

    @Test
    public void bundledArchiveFailingVerificationIsCopiedOnce() throws Exception {
        // Changing the app key makes the check of the bundled archive fail. The test then sleeps
        // and drains the UI queue, so any repeated copy is logged before onCopyAssetsResourceStart
        // is counted.
        ReflectionHelpers.setStaticField(TIFA.class, "appKey", SolvoTecApp.APP_KEY.replace('D', 'E'));
        List<String> calls = deploy();
        Ui.waitFor(() -> calls.contains("onVerifyResourceComplete:false"));
        Thread.sleep(1000);
        Ui.waitFor(() -> true);
        assertEquals(1, Collections.frequency(calls, "onCopyAssetsResourceStart"));
    }

    @Test
    public void failedUpdateCheckShowsTheDialogOnTheSplash() throws Exception {
        server.stop();
        Wallet.launch();
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查更新异常", shadowOf(dialog).getTitle().toString());
        assertEquals("网络连接错误 请检查网络状态", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void changedBundleFileRaisesTheSecurityAlert() throws Exception {
        Wallet.deployBundle();
        // Overwriting home.html after deployment changes its contents, and opening that page must
        // raise the warning alert.
        Files.write(new File(TIFA.getResourceRootPath(), "html/home.html").toPath(), "<html>changed</html>".getBytes());
        Wallet.openPage("/html/home.html");
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("警告", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void homeShowsTheStyleTabsAndBackTwiceExits() throws Exception {
        Wallet.deployBundle();
        Activity login = Wallet.openPage("/html/login.html");
        TIFA.goMainPage(login);
        TIFAHomeActivity home = Wallet.follow(Wallet.started(login));
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        assertNotNull(shadowOf(tabs).getSpecByTag("1"));
        assertNull(shadowOf(tabs).getSpecByTag("2"));
        // A tap on the second tab; its page runs from the tab's intent (Robolectric's TabHost
        // does not host activities itself).
        tabs.setCurrentTab(1);
        ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
        // The tab indicator is a ViewGroup whose child at index 1 holds the label, and the tab's
        // content intent is followed by hand to reach mine.html.
        assertEquals("我的", ((TextView) ((ViewGroup) tab.getIndicatorAsView()).getChildAt(1)).getText().toString());
        assertTrue(page(Wallet.follow(tab.getContentAsIntent())).endsWith("app_res/html/mine.html"));

        // The two back presses are sent one right after the other, so the second falls within the
        // window opened by the first one's toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
