/*
 * Checks the page, browser, app and menu plugins: opening a page and returning to its opener,
 * keeping state across recreation, swipe-back, handing URLs and packages to other apps, and
 * switching the home screen's tabs. Robolectric records started activities without running them,
 * so the tests build the next activity from the recorded intent and return its result by hand with
 * receiveResult. startTab places tab pages into the home activity, and pageLoaded runs
 * onPageFinished on pages whose events are checked after an open or a tab switch. Events that
 * reach a page are read as the last javascript: URL its web view loaded.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TabHost;

import net.galnovo.tifa.app.ActivityCallback;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.TIFAHomeActivity;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.app.TIFAPluginApp;
import net.galnovo.tifa.webview.plugin.browser.TIFAPluginBrowser;
import net.galnovo.tifa.webview.plugin.menu.TIFAPluginMenu;
import net.galnovo.tifa.webview.plugin.page.TIFAPluginPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.Map;

import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class PagePluginsTest extends PluginTestBase {

    @Test
    public void openedPageGetsDataAndBackReturnsToOpener() {
        TIFAWebViewActivity home = Wallet.openPage("/html/home.html");
        pageLoaded(home);
        ((TIFAPluginPage) plugin(home, "_TIFAPage")).open("/html/mine.html", "{\"id\":7}");
        Ui.waitFor(() -> true);
        // open starts the next page for a result with REQ_CODE_FORWORD, carrying the url and the
        // data string, and the test builds that page from the recorded intent.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TIFAWebViewActivity.REQ_CODE_FORWORD, opened.requestCode);

        TIFAWebViewActivity mine = Robolectric.buildActivity(TIFAWebViewActivity.class, opened.intent).setup().get();
        assertTrue(mine.getWebView().getCurrentUrl().endsWith("/html/mine.html"));
        TIFAPluginPage minePage = plugin(mine, "_TIFAPage");
        // The opener's data reaches the new page unchanged through getData.
        assertEquals("{\"id\":7}", minePage.getData());
        // back finishes the page with a result, and passing that result to home with receiveResult
        // makes home trigger BACK with the given data.
        minePage.back("/html/home.html", "done");
        Ui.waitFor(mine::isFinishing);
        shadowOf(home).receiveResult(opened.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._trigger('BACK','done')", lastJs(home));
    }

    @Test
    public void recreatedPageKeepsOneWebViewAndCallbacksHearTheSavedState() {
        ActivityController<TIFAWebViewActivity> page = Robolectric.buildActivity(TIFAWebViewActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class).putExtra("url", "/html/home.html")).setup();
        Bundle[] saved = new Bundle[1];
        // A dynamic proxy implements ActivityCallback and records only the bundle given to
        // onHostActivitySaveInstanceState; hashCode answers 0 because a null could not be unboxed
        // to int.
        page.get().addActivityCallback((ActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActivityCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onHostActivitySaveInstanceState")) {
                        saved[0] = (Bundle) args[0];
                    }
                    return method.getName().equals("hashCode") ? 0 : null;
                }));
        // recreate saves state, then destroys and rebuilds the activity, and the callback
        // registered on the old instance hears the save.
        page.recreate();
        Ui.waitFor(() -> true);
        assertNotNull(saved[0]);
        // After recreation the tab content has exactly one child, so the web view was not added
        // twice, and it still shows home.html.
        assertEquals(1, ((ViewGroup) page.get().findViewById(android.R.id.tabcontent)).getChildCount());
        assertTrue(page.get().getWebView().getCurrentUrl().endsWith("/html/home.html"));
    }

    @Test
    public void swipeBackTurnsTheRightFlingOffAndOn() {
        TIFAWebViewActivity page = Wallet.openPage("/html/mine.html");
        TIFAPluginPage plugin = plugin(page, "_TIFAPage");
        // swipeBack(false) stops a right fling from finishing the page, and swipeBack(true) makes
        // it finish the page again.
        plugin.swipeBack(false);
        Ui.waitFor(() -> true);
        flingRight(page);
        assertFalse(page.isFinishing());
        plugin.swipeBack(true);
        Ui.waitFor(() -> true);
        flingRight(page);
        assertTrue(page.isFinishing());
    }

    private static void flingRight(Activity page) {
        // A down at x 10, a move to 150 and an up at 300, all at the same y and within 20 ms, make
        // a fast rightward fling.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    @Test
    public void systemChromeAndBrowserViewTheUrl() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        ((TIFAPluginPage) plugin(page, "_TIFAPage")).openSystemChrome(server.url("/help"), "");
        Ui.waitFor(() -> true);
        // openSystemChrome and the browser plugin both start ACTION_VIEW with the URL as data.
        Intent chrome = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(server.url("/help"), chrome.getDataString());
        assertTrue(((TIFAPluginBrowser) plugin(page, "_TIFABrowser")).open(server.url("/news")));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/news"), browser.getDataString());
    }

    @Test
    public void aUrlNoAppCanViewIsRefusedWithoutACrash() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        // checkActivities makes starting an intent that nothing resolves fail, so an empty URL is
        // refused: open returns false and openSystemChrome leaves the page running.
        shadowOf(page.getApplication()).checkActivities(true);
        assertFalse(((TIFAPluginBrowser) plugin(page, "_TIFABrowser")).open(""));
        ((TIFAPluginPage) plugin(page, "_TIFAPage")).openSystemChrome("", "");
        Ui.waitFor(() -> true);
        assertFalse(page.isFinishing());
    }

    @Test
    public void appPluginFindsAndOpensAnotherAppAndExits() throws Exception {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        TIFAPluginApp app = plugin(page, "_TIFAApp");
        // Until the package manager has an activity with a MAIN and LAUNCHER filter for the
        // package, isInstall reports it missing.
        assertFalse(app.isInstall("com.example.bank"));
        ComponentName main = new ComponentName("com.example.bank", "com.example.bank.Main");
        ShadowPackageManager packages = shadowOf(page.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        assertTrue(app.isInstall("com.example.bank"));
        // open starts the package's launcher activity, which is the component registered above.
        assertTrue(app.open("com.example.bank"));
        assertEquals(main, shadowOf(page).getNextStartedActivity().getComponent());
        // exit finishes the calling page.
        app.exit();
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchMenuShowsTheTabAndSendsItsPageTheParam() throws Exception {
        TIFAWebViewActivity login = Wallet.openPage("/html/login.html");
        // goMainPage starts TIFAHomeActivity, which the test then builds from that intent.
        TIFA.goMainPage(login);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(TIFAHomeActivity.class.getName(), main.getComponent().getClassName());
        TIFAHomeActivity home = Robolectric.buildActivity(TIFAHomeActivity.class, main).setup().get();
        // Tab tag 0 holds home.html and tag 1 holds mine.html.
        TIFAWebViewActivity first = startTab(home, "0");
        assertTrue(first.getWebView().getCurrentUrl().endsWith("/html/home.html"));
        TIFAWebViewActivity mine = startTab(home, "1");
        assertTrue(mine.getWebView().getCurrentUrl().endsWith("/html/mine.html"));
        pageLoaded(mine);
        ((TIFAPluginMenu) plugin(first, "_TIFAMenu")).switchMenu(1, "{\"from\":\"home\"}");
        Ui.waitFor(() -> true);
        // switchMenu(1, param) selects tab 1 and sends SWITCH_MENU with the param to that tab's
        // page rather than to the page that called it.
        assertEquals(1, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("javascript:TIFA._trigger('SWITCH_MENU','{\"from\":\"home\"}')", lastJs(mine));
    }

    /**
     * Starts a tab's page from its tab intent and puts it in the home's activity group, as
     * TabHost does; Robolectric's TabHost starts no tab activities.
     */
    private static TIFAWebViewActivity startTab(TIFAHomeActivity home, String tag) throws Exception {
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        // The tab's content intent is read from the spec registered under the tag.
        Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
        TIFAWebViewActivity page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get();
        // LocalActivityRecord is not public, so it is built by reflection from the tag and intent,
        // given the page as its activity, and put into mActivities under the tag so the home's
        // LocalActivityManager finds the page for that tab.
        Object record = ReflectionHelpers.callConstructor(Class.forName("android.app.LocalActivityManager$LocalActivityRecord"),
                ClassParameter.from(String.class, tag), ClassParameter.from(Intent.class, intent));
        ReflectionHelpers.setField(record, "activity", page);
        ReflectionHelpers.<Map<String, Object>>getField(home.getLocalActivityManager(), "mActivities").put(tag, record);
        return page;
    }
}
