/*
 * Takes CreateGesturePasswordActivity through four patterns in turn: one too short, a first
 * pattern, a wrong confirmation and the right confirmation. It checks the header text after each
 * step, then checks that the server holds the new pattern and that the activity finishes with
 * RESULT_OK. setUp stores the member's phone so the activity has a user for the server call.
 */
package com.solvotec.pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;
import support.AppTestRunner;
import support.Finger;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class CreateGesturePasswordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Wallet.servers();
        new TIFAPluginStorage().setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"" + server.member.phone + "\",\"userImg\":\"\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tooShortThenMismatchThenTheConfirmedPatternIsSetOnTheServer() throws Exception {
        // opened as the pattern plugin's create opens it
        CreateGesturePasswordActivity create = Wallet.follow(new Intent(RuntimeEnvironment.getApplication(),
                CreateGesturePasswordActivity.class).putExtra("title", "设置手势密码"));
        Finger.draw(create.lockPatternView, 0, 1, 2);
        // A three-cell pattern is refused, and the message is formatted with 4.
        assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short, 4), create.headerText.getText().toString());
        Finger.draw(create.lockPatternView, 0, 3, 6, 7);
        assertEquals(create.getString(R.string.lockpattern_need_to_confirm), create.headerText.getText().toString());
        Finger.draw(create.lockPatternView, 0, 1, 2, 5);
        assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), create.headerText.getText().toString());

        Finger.draw(create.lockPatternView, 0, 3, 6, 7);
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The server keeps the MD5 of the cell indices written as digits: cells 0, 3, 6 and 7
        // become "0367". ispattern turns to "0".
        assertEquals(StandInServer.md5("0367"), server.member.patternMd5);
        assertEquals("0", server.member.ispattern);
        // The result is checked only after 1.5 s of main-looper time, once the dialog has shown
        // and the activity has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(true, create.isFinishing());
    }
}
