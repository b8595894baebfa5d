/*
 * Tests the gesture-lock login reached by a returning launch. setUp gives the server's member
 * gesture lock on, with the pattern 0, 3, 6, 7 stored as an MD5. The start helper clears the
 * first-launch flag, stores the phone and follows the splash's next activity, and the shown helper
 * waits for the lock view. Tests then draw patterns with Finger and check the stored user, the
 * failure lockout, the service notice and the forced update download.
 */
package com.solvotec.pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;
import com.solvotec.NoteActivity;
import com.solvotec.util.SessionManager;

import net.galnovo.tifa.app.TIFAHomeActivity;
import net.galnovo.tifa.util.PrefsHelper;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;
import support.AppTestRunner;
import support.Finger;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class UnlockForLoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Wallet.servers();
        server.member.ispattern = "0";
        server.member.patternMd5 = StandInServer.md5("0367");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A returning launch with the stored phone: the splash leads to the gesture login. */
    private Activity start() throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + server.member.phone + "\",\"userImg\":\"\"}");
        Activity splash = Wallet.launch();
        Ui.waitFor(splash::isFinishing);
        return Wallet.follow(Wallet.started(splash));
    }

    private static UnlockForLoginActivity shown(Activity activity) {
        // The activity can exist before its lock view does, so nothing is drawn until the view is
        // found.
        Ui.waitFor(() -> activity.findViewById(R.id.gesturepwd_unlock_lockview) != null);
        return (UnlockForLoginActivity) activity;
    }

    @Test
    public void rightPatternOpensHomeWithTheUserStored() throws Exception {
        UnlockForLoginActivity login = shown(start());
        Finger.draw(login.patternView, 0, 3, 6, 7);
        Ui.waitFor(login::isFinishing);
        assertEquals(TIFAHomeActivity.class.getName(), Wallet.started(login).getComponent().getClassName());
        JSONObject user = new JSONObject(new TIFAPluginStorage().getItem("USER_INFO"));
        // The same server token must appear both in USER_INFO in plugin storage and in the
        // preferences named after the package.
        assertEquals(server.member.token, user.getString("tokenstr"));
        assertTrue(user.getBoolean("isPatternLogin"));
        assertEquals("0", new TIFAPluginStorage().getItem("IS_GESTURE_LOCK_LOGINED"));
        assertEquals(server.member.token, PrefsHelper.getInstance(login, login.getPackageName()).getString("gesture_tokenstr"));
    }

    @Test
    public void wrongPatternShowsTheServersMessageAndFiveLockTheGrid() throws Exception {
        UnlockForLoginActivity login = shown(start());
        for (int i = 1; i <= 5; i++) {
            Finger.draw(login.patternView, 0, 1, 2, 5);
            final int failures = i;
            // Each draw is checked by the server, so the loop waits for failCount to reach the
            // attempt number before drawing again. Only the first tip is compared with the
            // server's message.
            Ui.waitFor(() -> login.failCount == failures);
            if (i == 1) {
                assertEquals("手势密码错误", login.failedTipView.getText().toString());
            }
        }
        assertFalse(login.patternView.isEnabled());
        assertTrue(login.failedTipView.getText().toString().endsWith("秒后重试"));
        // While the grid is disabled a correct draw is ignored: md5Pattern still holds the last
        // wrong attempt, 0, 1, 2, 5 as "0125".
        Finger.draw(login.patternView, 0, 3, 6, 7);
        assertEquals(StandInServer.md5("0125"), UnlockForLoginActivity.md5Pattern);
        // Advancing the looper 31 s lets the lockout countdown run out and turn the grid back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(login.patternView.isEnabled());
    }

    @Test
    public void serviceDownOpensTheNotice() throws Exception {
        // With sysAppState set to "1" the login opens NoteActivity, so the test waits for a
        // started activity instead of the lock view.
        server.sysAppState = "1";
        Activity login = start();
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NoteActivity.class.getName(), Wallet.started(login).getComponent().getClassName());
    }

    @Test
    public void forcedNewerVersionOffersOnlyTheUpdateWhichDownloadsTheApk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.9";
        // The installed version is 1.0.9 and the server offers 1.0.10, yet an update is offered,
        // so versions are not compared as plain strings, where "1.0.10" would sort before "1.0.9".
        // appCheckType "1" shows only the forced button row.
        server.patterns.appVersion = "1.0.10";
        server.patterns.appCheckType = "1";
        UnlockForLoginActivity login = shown(start());
        Ui.waitFor(() -> {
            // Each poll advances the looper 200 ms, so delayed posts that build the dialog get to
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.force_update_butn_lay).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.unforce_update_butn_lay).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.updata_version_content)).getText().toString().startsWith("新版本(1.0.10)"));

        // a partial file from an earlier try, and a server that ignores Range and sends the whole APK
        File apk = new File(login.getExternalFilesDir(null), "wallet-1.0.10.apk");
        Files.write(apk.toPath(), Arrays.copyOf(server.patterns.apk, 1000));
        server.context("/apk/wallet-1.0.10.apk", exchange -> {
            exchange.sendResponseHeaders(200, server.patterns.apk.length);
            exchange.getResponseBody().write(server.patterns.apk);
            exchange.close();
        });
        dialog.findViewById(R.id.force_update_dialog_btn_confirm).performClick();
        // The file must end at exactly the APK's length with identical bytes, so the 1000 leftover
        // bytes are replaced, not added to.
        Ui.waitFor(() -> apk.length() == server.patterns.apk.length);
        assertArrayEquals(server.patterns.apk, Files.readAllBytes(apk.toPath()));
        Ui.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
