/*
 * Points the app's ESB and base URLs at a local StandInServer and builds the launcher activity.
 * Then, for up to 40 rounds, it idles the main looper and either builds the next activity any
 * screen started or plays the user's step on the newest screen. Every built screen is added to
 * screens, whose size numbers the printed screen and its PNG file. actAsUser's flags loggedIn and
 * shownTab make the login and the tab opening happen once each. The server is stopped in finally
 * even when a step throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;
import com.solvotec.SolvoTecApp;

import net.galnovo.tifa.app.TIFAWebViewActivity;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start command: runs the app under Robolectric from its manifest (the Application, then the
 * launcher activity) with the stand-in servers on loopback, follows each screen the app opens,
 * prints it (activity, title, visible texts, the page a web view shows) and saves a PNG of it in
 * target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Every activity built so far, in order; the last is the screen actAsUser works on, and
     * nextStarted searches all of them.
     */
    private final List<Activity> screens = new ArrayList<>();

    private StandInServer server;

    @Test
    public void start() throws Exception {
        server = new StandInServer();
        // Set before the launch so that every request the app builds from these static fields goes
        // to the local server.
        SolvoTecApp.commonUrl = server.url("/esb");
        SolvoTecApp.baseUrl = server.url("");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            // Follows the screens the app opens by itself until it rests.
            for (int i = 0; i < 40; i++) {
                idle();
                Intent next = nextStarted();
                // A started activity always wins; only when none is pending does the newest screen
                // get a user step, which may start one for the next round.
                if (next != null) {
                    open(next);
                } else {
                    actAsUser(screens.get(screens.size() - 1));
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * What a user does on a screen that waits for one: on the guide, swipe to its end and tap; on
     * the login page, log in with the stand-in member's phone and password. The page's own script
     * does not run under Robolectric, so its steps are made here as it makes them: the ESB request
     * through _TIFAHttp, the user stored with _TIFAStorage, then the app controller's login().
     */
    private void actAsUser(Activity screen) throws Exception {
        // The login happens once, and only on a web view screen that is still open and whose last
        // data load has a base URL ending in the login page path; String.valueOf turns a null base
        // URL into text so endsWith can run.
        if (screen instanceof TIFAWebViewActivity && !screen.isFinishing() && !loggedIn
                && String.valueOf(shadowOf(((TIFAWebViewActivity) screen).getWebView()).getLastLoadDataWithBaseURL().baseUrl)
                .endsWith("/html/login.html")) {
            loggedIn = true;
            logIn(((TIFAWebViewActivity) screen).getWebView());
            return;
        }
        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        if (tabs != null && !shownTab) {
            // Robolectric's TabHost does not host the tab's page itself: open it as its own screen.
            shownTab = true;
            // The shadow of the current tab spec holds the Intent the tab was given; its url extra
            // is printed before that Intent is opened as a screen.
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabs).getCurrentTabSpec());
            System.out.println("  tab: " + tab.getContentAsIntent().getStringExtra("url"));
            open(tab.getContentAsIntent());
            return;
        }
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // A guide pager not yet on its last page is moved there in one step; the go-home button is
        // tapped on a later round, once the pager is at its end.
        if (pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            return;
        }
        View goHome = screen.findViewById(R.id.btn_go_home);
        // isFinishing keeps a screen already closing from being tapped again on later rounds.
        if (goHome != null && !screen.isFinishing()) {
            System.out.println("  tap: " + ((TextView) goHome).getText());
            goHome.performClick();
        }
    }

    private boolean loggedIn;
    private boolean shownTab;

    private void logIn(WebView page) throws Exception {
        System.out.println("  log in: " + server.member.phone);
        // msgreq holds the member's phone and password with fixed flags, and it is wrapped with a
        // msghead naming memberLogin into memberReqMsg, the body that gets posted.
        JSONObject msgreq = new JSONObject().put("member", new JSONObject().put("phoneNo", server.member.phone)
                .put("loginpass", server.member.password)).put("clientip", "").put("sysflag", "EW").put("checkflag", "1");
        JSONObject message = new JSONObject().put("memberReqMsg", new JSONObject()
                .put("msghead", new JSONObject().put("servicename", "memberLogin").put("version", "V1.0").put("tranchannel", "011"))
                .put("msgreq", msgreq));
        // The options go in as one JSON string, the way a page's script passes them, and success
        // and error name the callbacks cb1 and cb2.
        call(page, "_TIFAHttp", "request", new JSONObject().put("url", server.url("/esb")).put("type", "POST")
                .put("headers", new JSONObject().put("Content-Type", "application/json")).put("serviceSign", 74)
                .put("data", message).put("success", "cb1").put("error", "cb2").toString());
        String answer = null;
        // Polls up to 100 idle rounds for the answer, which the app delivers by loading a
        // javascript:TIFA._callback URL into the same web view.
        for (int i = 0; i < 100 && (answer == null || !answer.startsWith("javascript:TIFA._callback")); i++) {
            idle();
            answer = shadowOf(page).getLastLoadedUrl();
        }
        // The reply JSON starts after the first comma of the callback URL, after the callback
        // name; nextValue reads that one value and leaves the closing parenthesis unread.
        JSONObject reply = (JSONObject) new JSONTokener(answer.substring(answer.indexOf(',') + 1)).nextValue();
        JSONObject rsp = reply.getJSONObject("memberRspMsg").getJSONObject("msgrsp");
        System.out.println("  server: " + rsp.optString("retshow"));
        // Both setItem calls come before AppController.login(), in the order the page makes them.
        call(page, "_TIFAStorage", "setItem", "USER_INFO", rsp.toString());
        call(page, "_TIFAStorage", "setItem", "USER_LOCALSTORAGE_IMG",
                new JSONObject().put("phoneNo", server.member.phone).put("userImg", rsp.optString("userImg")).toString());
        call(page, "AppController", "login");
    }

    /** A page's call of a plugin method, made on the object the page's web view registered. */
    private static void call(WebView page, String api, String method, Object... args) throws Exception {
        // The shadow returns the object registered under that name. Reflection invokes the first
        // public method whose name and argument count match, so args must already have the
        // parameter types, because invoke does not convert them.
        Object plugin = shadowOf(page).getJavascriptInterface(api);
        for (Method m : plugin.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(plugin, args);
                return;
            }
        }
    }

    private Intent nextStarted() {
        // The application's queue is checked first, then each screen's queue from newest to
        // oldest; the first pending intent found is taken off its queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = screens.size() - 1; next == null && i >= 0; i--) {
            next = shadowOf(screens.get(i)).getNextStartedActivity();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Loads the class named by the intent's component and takes it through setup (create,
        // start, resume, visible), with the intent as its own.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        idle();
        print(activity);
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of draining the main looper, with 50 ms sleeps between them, give work on
        // other threads about a second to post its results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // screens.size() already counts this activity, so the first screen prints as SCREEN 1 and
        // saves as 1-<name>.png.
        System.out.println("SCREEN " + screens.size() + ": " + activity.getClass().getName()
                + " title=\"" + activity.getTitle() + "\"" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The decor view is measured and laid out at exactly 480 by 800 px before drawing, so
        // every PNG has that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, screens.size() + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getPath());
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  text: ").append(((TextView) view).getText());
        }
        if (view instanceof WebView) {
            // A page loaded from data reports its base URL; otherwise the last URL loaded is used,
            // which may be null.
            String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().baseUrl
                    : shadowOf((WebView) view).getLastLoadedUrl();
            texts.append("\n  page: ").append(page);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
