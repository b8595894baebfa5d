/*
 * Shows a fixed notice layout and turns the back key into a full exit through TIFAActivityManager.
 */
package com.solvotec;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.app.TIFAActivityManager;

/**
 * 公告: the service is unavailable. Back leaves the app.
 */
public class NoteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TIFAActivityManager.getInstance().exitApp();
            // Returning true consumes the key, so the default back handling, which would finish
            // only this activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
