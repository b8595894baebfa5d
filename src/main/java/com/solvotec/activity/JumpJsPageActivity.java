/*
 * Opens in-app web pages for setting or resetting the gesture password on the inherited web view
 * activity, and gives every screen change it makes a left-slide transition. The static starters
 * pack a relative page path, a non-root flag and a caller-chosen type into the intent. onCreate
 * reads that type back. The overridden start and finish methods add the animations right after the
 * framework call.
 */
package com.solvotec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.solvotec.LoginActivity;
import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.LOG;

public class JumpJsPageActivity extends TIFAWebViewActivity {
    final static String TAG = LoginActivity.class.getSimpleName();

    /**
     * SINGLE_TOP reuses an instance already on top of the stack instead of stacking a second copy;
     * "type" is read back in onCreate.
     */
    public static void startGestureSetting(Context context, int type) {
        Intent intent = new Intent(context, JumpJsPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Param.URL, "/html/member/setting-gesture-password.html");
        intent.putExtra(Param.IS_ROOT, false);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    public static void startGestureReset(Context context, int type) {
        Intent intent = new Intent(context, JumpJsPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Param.URL, "/html/member/setting-gesture-reset.html");
        intent.putExtra(Param.IS_ROOT, false);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int pageType ;

    private Handler handler = new Handler();
    private boolean finishing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without "type" gives 0.
        pageType  = getIntent().getIntExtra("type",0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG.d(TAG, "onKeyDown:" + keyCode);
        // Back closes the page through the overridden finish, so the exit animation runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition only takes effect when called right after the start or finish
        // call it animates.
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.jspage_activity_out_anim);
    }
}
