package com.solvotec.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import support.AppTestRunner;
import support.Finger;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class UnlockGesturePasswordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Wallet.servers();
        server.member.ispattern = "0";
        // The hash is built from the same digits the test later draws, so the draw over cells 0,
        // 3, 6, 7 counts as the right pattern.
        server.member.patternMd5 = StandInServer.md5("0367");
        // Puts the member's phone into plugin storage under USER_LOCALSTORAGE_IMG, with an empty
        // userImg field.
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + server.member.phone + "\",\"userImg\":\"\"}");
    }

    @After
    public void tearDown() {
        // setUp makes fresh servers for every test, so they are stopped here before the next test
        // starts its own.
        server.stop();
    }

    /** Opened as the pattern plugin's validate opens it. */
    private static UnlockGesturePasswordActivity open() throws Exception {
        return Wallet.follow(new Intent(RuntimeEnvironment.getApplication(), UnlockGesturePasswordActivity.class)
                .putExtra("callback", "cb7").putExtra("title", "验证手势密码").putExtra("is_can_back", true));
    }

    @Test
    public void rightPatternReturnsOkWithTheStartingIntent() throws Exception {
        UnlockGesturePasswordActivity check = open();
        Finger.draw(check.patternView, 0, 3, 6, 7);
        // The screen may finish only after the draw returns, so the test polls until it does
        // before reading the result.
        Ui.waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("cb7", shadowOf(check).getResultIntent().getStringExtra("callback"));
        // The static md5Pattern holds the hash of the pattern just accepted, and it must equal the
        // one the server stores.
        assertEquals(server.member.patternMd5, UnlockGesturePasswordActivity.md5Pattern);
    }

    @Test
    public void backReturns2() throws Exception {
        UnlockGesturePasswordActivity check = open();
        // Both halves of the key press are sent, as a real Back press delivers them.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(check.isFinishing());
        // 2 is the code this screen gives for backing out, apart from RESULT_OK (-1) and
        // RESULT_CANCELED (0).
        assertEquals(2, shadowOf(check).getResultCode());
        assertEquals("cb7", shadowOf(check).getResultIntent().getStringExtra("callback"));
    }
}
