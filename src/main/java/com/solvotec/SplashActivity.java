/*
 * Launcher screen that waits for TIFA to deploy the page bundle and then routes exactly once.
 * Deployment reports through the OnResourceDeployListener methods, of which only
 * onResourceDeployComplete acts: first launch opens the guide, otherwise SplashPhoneCheck is
 * posted to the handler. The gesture-lock query in checkPatternStatus races a timeout, and
 * proceedToLogin lets only the first of the two navigate before finishing the activity. An
 * UpdateEventListener stays registered on the event bus for the activity's lifetime.
 */
package com.solvotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mirolio.jzepaywallet.R;
import com.solvotec.guide.GuideActivity;
import com.solvotec.http.PatternHttpUtil;
import com.solvotec.pattern.UnlockForLoginActivity;
import com.solvotec.util.SessionManager;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.event.EventBus;

/**
 * The launcher: deploys the H5 bundle, then leads to the guide on the first launch, else to the
 * gesture login when the stored phone has the gesture lock on, else to the password login.
 */
public class SplashActivity extends Activity implements OnResourceDeployListener {

    /** Mode of proceedToLogin: the password login page. */
    static final int MODE_LOGIN = 1;
    /** Mode of proceedToLogin: the gesture login. */
    static final int MODE_PATTERN = 2;
    /** How long the gesture-lock query may take before the password login opens instead. */
    static final long PATTERN_STATUS_TIMEOUT = 5000;

    /**
     * Created on the main thread during field initialisation, so the timeout and SplashPhoneCheck
     * run on the main thread.
     */
    Handler handler = new Handler();
    private UpdateEventListener updateEventListener;
    /**
     * Set by the first proceedToLogin; every later call returns at once, so the answer and the
     * timeout cannot both navigate.
     */
    private boolean proceeded;

    /**
     * Fires PATTERN_STATUS_TIMEOUT ms after the query is sent unless removed, so a slow or lost
     * answer counts as no gesture lock.
     */
    private final Runnable patternStatusTimeout = new Runnable() {
        @Override
        public void run() {
            proceedToLogin(MODE_LOGIN);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);
        updateEventListener = new UpdateEventListener(this);
        // Paired with removeListener in onDestroy, so the listener is unregistered when the
        // activity goes away.
        EventBus.getInstance().addListener(updateEventListener);
        // Passes this as the deploy listener; all routing waits for onResourceDeployComplete.
        TIFA.deployResource(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(updateEventListener);
        // Drops a pending timeout so it cannot fire after destruction.
        handler.removeCallbacks(patternStatusTimeout);
        super.onDestroy();
    }

    @Override
    public void onResourceDeployComplete() {
        SessionManager session = SessionManager.getInstance(this);
        if (session.isFirstLaunch(this)) {
            // Cleared before the guide opens, so the next launch skips the guide even if it is
            // left early.
            session.setFirstLaunch(this, false);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // Posted rather than run inline, so it runs on the main thread after this callback
            // returns.
            handler.post(new SplashPhoneCheck(this));
        }
    }

    /** Asks the server whether the phone has the gesture lock on; no answer in time counts as off. */
    void checkPatternStatus(SplashActivity activity, String phone) {
        // Armed before the query starts, so even an instant answer finds it to cancel. An answer
        // at 2 s cancels it; one at 6 s arrives after the 5 s timeout already opened the password
        // login and is ignored.
        handler.postDelayed(patternStatusTimeout, PATTERN_STATUS_TIMEOUT);
        // The HTTP helper is built from the activity argument, while the callback always reports
        // to this instance.
        new PatternHttpUtil(activity).queryPatternStatus(phone, new SplashPatternStatusCallback(this));
    }

    /** Opens the login for the mode once, whichever of the answer and the timeout comes first. */
    void proceedToLogin(int mode) {
        // isFinishing also stops navigation once the activity is closing for any other reason.
        if (proceeded || isFinishing()) {
            return;
        }
        proceeded = true;
        // Cancels the timeout when the answer wins; when the timeout itself is running, removing
        // it changes nothing.
        handler.removeCallbacks(patternStatusTimeout);
        if (mode == MODE_PATTERN) {
            UnlockForLoginActivity.startUnlock(this, "login_normal");
        } else {
            LoginActivity.startAsRoot(this, 0);
        }
        // Finishing drops the splash from the back stack, so back from the login does not return
        // here.
        finish();
    }

    /**
     * The progress callbacks below play no part in routing and do nothing.
     */
    @Override
    public void onCopyAssetsResourceStart() {
    }

    @Override
    public void onCopyAssetsResourceComplete() {
    }

    @Override
    public void onCheckUpdateStart() {
    }

    @Override
    public void onCheckUpdateComplete(int errorCode, boolean needUpdate, long currentVersion, long remoteResourceVersion) {
    }

    @Override
    public void onDownloadResourceStart() {
    }

    @Override
    public void onDownloadResourceProgressChange(int downloadProgress) {
    }

    @Override
    public void onDownloadResourceComplete(int errorCode) {
    }

    @Override
    public void onCopyUpdateResourceStart() {
    }

    @Override
    public void onCopyUpdateResourceComplete() {
    }

    @Override
    public void onVerifyResourceStart() {
    }

    @Override
    public void onVerifyResourceComplete(boolean verifySuccess) {
    }
}
