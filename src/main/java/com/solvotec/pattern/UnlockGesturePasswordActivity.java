/*
 * Screen that asks the user to redraw the existing gesture pattern. onCreate builds the UI, sets
 * the title from the title extra, and hides the title-bar back button unless is_can_back is true.
 * Drawn patterns go to UnlockGesturePatternListener, and VerifyPatternCallback handles the
 * server's verdict: it finishes with RESULT_OK on success and calls onPatternFailed otherwise.
 * From the fifth wrong full-length pattern on, lockoutTask disables input until its countdown
 * ends. SignInEventListener stays registered from onCreate until onDestroy.
 */
package com.solvotec.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotec.plugin.pattern.PluginPattern;
import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.sms.JsonCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.galnovo.tifa.app.TIFAActivityManager;
import net.galnovo.tifa.app.TIFATitleActivity;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.event.EventListener;

public class UnlockGesturePasswordActivity extends TIFATitleActivity
		implements View.OnClickListener {
    static final String TAG = UnlockGesturePasswordActivity.class.getSimpleName();
	RelativeLayout loginSetLayout;
	TextView changePwdView, managePatternView, checkPwdView;
	LockPatternView patternView;
	TextView failedTipView;
	private Animation shakeAnimation;
	private boolean canBack;
	CircleImageView iconView;
	String errorMessage ="";
	/**
	 * Reset to 0 only by LockoutCountDownTimer.onFinish, so the count runs across wrong tries
	 * until a lockout ends.
	 */
	int failCount = 0;
	/**
	 * Set by StartLockoutTask and cancelled in onDestroy, so the lockout timer does not keep
	 * updating a destroyed screen.
	 */
	CountDownTimer countDownTimer = null;

	/**
	 * VerifyPatternCallback passes this list to onPatternFailed when a reply is rejected, so it
	 * must be set before that reply arrives.
	 */
	public List<LockPatternView.Cell> pattern = null;
	public static String TOKEN_KEY = "gesture_tokenstr";
	public String phoneNo = "";
	/**
	 * Static, so the title recorded by a link handler is shared by all instances.
	 */
	public static String lastTitle;
	/** MD5 of the pattern the server last checked; the pages' enable/disable send it. */
	public static String md5Pattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturepassword_unlock_check);

		Intent intent = getIntent();
		canBack = intent.getBooleanExtra("is_can_back", false);
		String title = intent.getStringExtra("title");
		getActivityActionBar().setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle("手势密码");
		}

		// When is_can_back is false, the title-bar back button is hidden and onKeyDown switches to
		// the double-press exit.
		if (!canBack) {
			getActivityActionBar().getLeftButton().setVisibility(View.GONE);
		}
		unableSlideBack();
		EventBus.getInstance().addListener(signInListener);
		loginSetLayout = (RelativeLayout) findViewById(R.id.gesture_login_set_lay);

		changePwdView = (TextView) findViewById(R.id.tv_change_pwd_login);
		managePatternView = (TextView) findViewById(R.id.tv_manager_pattern_pwd);
		checkPwdView = (TextView) findViewById(R.id.tv_check_pwd_login);

		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);

		failedTipView = (TextView) findViewById(R.id.tv_unlock_failed);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		iconView = (CircleImageView) findViewById(R.id.gesture_pattern_icon);

		iconView.setVisibility(View.GONE);

		failedTipView.setText("请输入原手势密码");
		failedTipView.setTextColor(getResources().getColor(R.color.text_color_2));
		failedTipView.setVisibility(View.VISIBLE);
		loginSetLayout.setVisibility(View.VISIBLE);
		// Only the forgot-login-password link is visible in this screen.
		changePwdView.setVisibility(View.GONE);
		managePatternView.setVisibility(View.GONE);
		checkPwdView.setVisibility(View.VISIBLE);

		// Each link stores a title and a login type in statics, then asks PatternUtil.initToken
		// for a token with its flow code.
		changePwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                lastTitle = "设置更改登录密码";
                PatternUtil.loginType=ConstantStatus.MODIFY_LOGIN_PASSWORD;
                PatternUtil.initToken("2");
			}
		});
		managePatternView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                lastTitle = "忘记手势密码";
                PatternUtil.loginType=ConstantStatus.MODIFY_LOGIN_PASSWORD;
                PatternUtil.initToken(PatternUtil.FORGET_PATTERN_PASSWORD);
			}
		});
		checkPwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                lastTitle = "忘记登录密码";
                PatternUtil.loginType= ConstantStatus.FORGET_LOGIN_PASSWORD;
                PatternUtil.initToken(PatternUtil.FORGET_LOGIN_PASSWORD);
			}
		});
	}

	@Override
	public void setLeftBtnFinish() {
		// RESULT_NO_ACTION tells the caller the user left without passing the check; onKeyDown
		// sets the same code for the back key.
		setResult(PluginPattern.RESULT_NO_ACTION, getIntent());
		super.setLeftBtnFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		EventBus.getInstance().removeListener(signInListener);
	}

	protected LockPatternView.OnPatternListener patternListener = new UnlockGesturePatternListener(this);

	public JsonCallback verifyCallback = new VerifyPatternCallback(this);

	private EventListener signInListener = new SignInEventListener(this);

	/**
	 * pattern must not be null. Only patterns of 4 or more cells raise failCount, and the fifth
	 * such failure (5 - 5 = 0) posts lockoutTask, which clears and disables the view. errorMessage
	 * holds the server's retshow, which VerifyPatternCallback sets just before it calls this
	 * method.
	 */
	public void onPatternFailed(List<LockPatternView.Cell> pattern) {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		if (pattern.size() >= 4) {
			failCount++;
			int count = 5 - failCount;
			if (count <= 0) {
				handler.post(lockoutTask);
			}
			failedTipView.setText(errorMessage);
			failedTipView
					.setTextColor(getResources().getColor(R.color.red));
			failedTipView.startAnimation(shakeAnimation);
		} else {
			failedTipView.setText(R.string.gesture_input_short_tip);
			failedTipView.setTextColor(getResources().getColor(
					R.color.red));
			failedTipView.startAnimation(shakeAnimation);
		}
		// The wrong pattern stays visible for 1000 ms, then resetTask clears it.
		patternView.postDelayed(resetTask, 1000);
	}

	Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};

	/**
	 * Shows the length tip without counting a failure, unlike the long-pattern path of
	 * onPatternFailed.
	 */
	public void showShortPatternTip() {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		failedTipView.setText(R.string.gesture_input_short_tip);
		failedTipView.setTextColor(getResources().getColor(R.color.red));
		failedTipView.startAnimation(shakeAnimation);
		patternView.postDelayed(resetTask, 1000);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.gestrue_activity_int_left, R.anim.gestrue_activity_out_left);
	}

	boolean exitPending = false;
	private Handler handler = new Handler();
	/**
	 * Posted through handler rather than run inline, so the lockout starts only after the current
	 * callback has returned.
	 */
	private Runnable lockoutTask = new StartLockoutTask(this);

	/**
	 * When canBack is false, the first back press sets RESULT_NO_ACTION, shows a toast, and lets
	 * ResetBackPressTask clear exitPending after 1500 ms; a second press within that time exits
	 * the app. When canBack is true, back falls through to super.onKeyDown, as every other key
	 * does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(PluginPattern.RESULT_NO_ACTION, getIntent());
			if (!canBack) {
				if (exitPending) {
					TIFAActivityManager.getInstance().exitApp();
					return onKeyDown;
				} else {
					exitPending = true;
					showToast("再按一次退出"
							+ getString(com.mirolio.pay.R.string.app_name));
					handler.postDelayed(new ResetBackPressTask(this), 1500);
					return onKeyDown;
				}
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		onKeyDown = super.onKeyDown(keyCode, event);
		return onKeyDown;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the password page closes this screen as well; any other result keeps it
		// open.
		if (requestCode == PatternUtil.REQ_PASSWORD_PAGE) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	private void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
