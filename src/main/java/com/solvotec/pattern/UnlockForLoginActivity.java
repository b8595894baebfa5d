/*
 * Gesture-pattern login screen. onCreate only queries the service status through PatternHttpUtil,
 * and initViews builds the screen: it reads the login type, starts an update check, registers two
 * event-bus listeners, and wires the pattern view and the links. Wrong patterns are counted in
 * onPatternFailed, which posts RetryCountdownStarter from the fifth full-length failure on. A
 * duplicate-login event pops the activity stack and sets needsLoginRedirect, and onRestart turns
 * that flag into a jump to LoginActivity. The back key needs two presses within 1500 ms and then
 * exits the whole app.
 */
package com.solvotec.pattern;

import android.app.Activity;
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

import com.solvotec.LoginActivity;
import com.solvotec.http.PatternHttpUtil;
import com.solvotec.plugin.pattern.PluginPattern;
import com.solvotec.update.UpdateDialogHelper;
import com.squareup.picasso.Picasso;
import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.sms.JsonCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import net.galnovo.tifa.app.TIFAActivityManager;
import net.galnovo.tifa.app.TIFATitleActivity;
import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.event.EventListener;
import net.galnovo.tifa.util.LOG;

import org.json.JSONObject;

public class UnlockForLoginActivity extends TIFATitleActivity implements View.OnClickListener {
	static final String TAG = UnlockForLoginActivity.class.getSimpleName();
	private boolean canBack;
	RelativeLayout loginSetLayout;
	TextView changePwdView, managePatternView, checkPwdView;
	LockPatternView patternView;
	TextView failedTipView;
	private Animation shakeAnimation;
	public static String savedLoginType;
	/** MD5 of the pattern last sent to the server. */
	public static String md5Pattern;
	CircleImageView iconView;
	String errorMessage ="";
	/**
	 * The count of wrong patterns of at least 4 cells; nothing in this class resets it.
	 */
	int failCount = 0;
	/**
	 * onDestroy cancels it when non-null, so a running countdown does not keep ticking after the
	 * screen is gone.
	 */
	CountDownTimer countDownTimer = null;
	public static String loginType;
	public static String TOKEN_KEY = "gesture_tokenstr";

	public List<LockPatternView.Cell> pattern = null;
	public String lastStatus = "0";
	public String phoneNo = "";
	boolean isBusy;
	boolean gestureCheckFinished;

	/**
	 * The intent targets this class through the application context, and SINGLE_TOP makes an
	 * instance already on top receive onNewIntent instead of a second copy being created.
	 * is_can_back is always false from here.
	 */
	public static void startUnlock(Activity context, String loginType) {
		Intent intent = new Intent(context.getApplicationContext(),
				UnlockForLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("title", "登录");
		intent.putExtra("is_can_back", false);
		intent.putExtra("login_type", loginType);
		context.startActivity(intent);
	}

	boolean needsLoginRedirect = false;
	int retryLimit = 2;

	/**
	 * Second half of the duplicate-login handling: the listener only pops the stack and sets the
	 * flag, and the switch to LoginActivity happens the next time this screen restarts from
	 * stopped. The flag is cleared first so the switch happens once.
	 */
	@Override
	protected void onRestart() {
		if (needsLoginRedirect) {
			needsLoginRedirect = false;
			LoginActivity.start(this, 0);
			finish();
		}
		super.onRestart();
	}

	/**
	 * Added in initViews and removed in onDestroy. needsLoginRedirect keeps repeated
	 * duplicate-token events from popping the stack again, though each event still shows the
	 * toast.
	 */
	EventListener eventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			if (EventTypes.ACTION_CHECK_TOKEN_DUPLICATE.equals(event.type)) {
				LOG.d(TAG, "token过期，退出页面===onEvent: " + event.type);
				showToast("您的账号已在其他手机登录,请重新登录");
				if (!needsLoginRedirect) {
					TIFAActivityManager.getInstance().popAllActivities(
							UnlockForLoginActivity.this);
					needsLoginRedirect = true;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PatternHttpUtil patternHttpUtil = new PatternHttpUtil(this);
		// the screen is only built once the service status is known
		patternHttpUtil.queryHttpStatus(new AppStateCheckCallback(this));
	}

	/**
	 * Assigns every view field, so pattern and click handling cannot work before it has run. The
	 * listeners it adds to the EventBus are removed in onDestroy.
	 */
	public void initViews() {
		setContentView(R.layout.activity_gesturepassword_unlock_login);
		Intent intent = getIntent();
		// A missing or empty login_type becomes login_normal. Because loginType is static, the
		// value is shared by every instance and stays set after this one is gone.
		if(TextUtils.isEmpty(intent.getStringExtra("login_type"))){
			loginType = "login_normal";
		}else{
			loginType = intent.getStringExtra("login_type");
		}
		initLoginStatusChecker();
		EventBus.getInstance().addListener(eventListener);
		EventBus.getInstance().addListener(signInListener);
		TIFAActivityManager.getInstance().setCurrentActivity(this);
		Intent mintent = getIntent();
		canBack = mintent.getBooleanExtra("is_can_back", false);
		mintent.getStringExtra("title");
		getActivityActionBar().setVisibility(View.GONE);
		unableSlideBack();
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

		iconView.setVisibility(View.VISIBLE);
		// The second entry of getPhoneNum() is loaded as the avatar only when it starts with
		// "http". Any other value, including an empty one, falls back to the launcher icon.
		if(!TextUtils.isEmpty(PluginPattern.getPhoneNum()[1]) && PluginPattern.getPhoneNum()[1].startsWith("http")){
			Picasso.with(getApplicationContext()).load(PluginPattern.getPhoneNum()[1])
					.into(iconView);
		}else{
			iconView.setImageResource(R.mipmap.ic_launcher);
		}

		loginSetLayout.setVisibility(View.VISIBLE);
		failedTipView.setText("hi,欢迎回来");
		failedTipView.setTextColor(getResources().getColor(R.color.text_color_2));
		failedTipView.setVisibility(View.VISIBLE);

        // Only the change-password and manage-pattern links are visible in this screen.
        changePwdView.setVisibility(View.VISIBLE);
        managePatternView.setVisibility(View.VISIBLE);
        checkPwdView.setVisibility(View.GONE);

		changePwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                LoginActivity.start(UnlockForLoginActivity.this, 0);
			}
		});
		managePatternView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                statJsCall("", PatternUtil.FORGET_PATTERN_PASSWORD, "忘记密码");
                // These static PatternUtil fields are set before the web page opens and keep their
                // values after this screen closes.
                PatternUtil.token = PatternUtil.FORGET_PATTERN_PASSWORD;
                PatternUtil.loginType = ConstantStatus.MODIFY_LOGIN_PASSWORD;
                PatternUtil.toWebViewForGesturePassword(UnlockForLoginActivity.this, "忘记手势密码", PatternUtil.ogw_setUrl(PluginUtils.getServer1URL("ol_account/jsp/goSetPassword.jsp")));
			}
		});

		checkPwdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                statJsCall("", PatternUtil.FORGET_LOGIN_PASSWORD, "忘记登录密码");
                PatternUtil.token = PatternUtil.FORGET_LOGIN_PASSWORD;
                PatternUtil.loginType = ConstantStatus.FORGET_LOGIN_PASSWORD;
                String url = PluginUtils.getServer1URL("ol_account/jsp/findPinCheckPhone.jsp");
                PatternUtil.toWebViewForGesturePassword(UnlockForLoginActivity.this, "找回登录密码", PatternUtil.ogw_setUrl(url));
				// Unlike the forget-pattern link, this one also finishes the screen after opening
				// the page.
				UnlockForLoginActivity.this.finish();
			}
		});
	}

	UpdateDialogHelper updateDialogHelper;
	/** Handles a login-status reply (memo7/memo8); no service in the app sends one yet. */
	JsonCallback loginStatusCallback;

	/**
	 * Starts the update check with UpdateCheckCallback and builds loginStatusCallback. The
	 * callback's UI work goes through runOnUiThread, so a reply may arrive on any thread.
	 */
	private void initLoginStatusChecker() {
		updateDialogHelper = new UpdateDialogHelper(this);
		updateDialogHelper.checkUpdate(new UpdateCheckCallback(this));
		loginStatusCallback = new JsonCallback() {
			@Override
			public void onResponse(final JSONObject json) {
				LOG.d(TAG, json.toString());
				String state = json.optString("memo7");
				// A memo7 of "-00001" or "-00002" forces a logout: memo8 is toasted, every
				// activity is popped, and LoginActivity starts in a new task. Any other memo7 is
				// only logged.
				if ("-00001".equals(state)||"-00002".equals(state)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(json.optString("memo8"));
							TIFAActivityManager.getInstance().popAllActivities();
							final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					});
				}
			}

			@Override
			public void onFailure(final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast( error);
						TIFAActivityManager.getInstance().popAllActivities();
						final Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();

					}
				});
			}
		};
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void setLeftBtnFinish() {
		// Result code 2 is also set by onKeyDown for the hardware back key, so the caller sees the
		// same code for both exits.
		setResult(2, getIntent());
		super.setLeftBtnFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// EventBus is a singleton, so the listeners must be removed here, or it would keep
		// delivering events to this destroyed activity.
		EventBus.getInstance().removeListener(eventListener);
		EventBus.getInstance().removeListener(signInListener);
	}

	protected LockPatternView.OnPatternListener patternListener = new UnlockPatternListener(this);

	/**
	 * pattern must not be null. A pattern of 4 or more cells counts as a wrong try and shows the
	 * current errorMessage; a shorter one only shows the length tip and is not counted. When
	 * failCount reaches 5, count is 5 - 5 = 0 and RetryCountdownStarter is posted. Because
	 * failCount is not reset here, every later failure posts it again.
	 */
	public void onPatternFailed(List<LockPatternView.Cell> pattern) {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		if (pattern.size() >= 4) {
			failCount++;
			int count = 5 - failCount;
			if (count <= 0) {
				handler.post(new RetryCountdownStarter(this));
			}
			failedTipView.setText(errorMessage);
			failedTipView
					.setTextColor(getResources().getColor(R.color.red));
			failedTipView.startAnimation(shakeAnimation);
		} else {
			failedTipView
					.setText(R.string.gesture_input_short_tip);
			failedTipView.setTextColor(getResources().getColor(
				R.color.red));
			failedTipView.startAnimation(shakeAnimation);
		}
		// The pattern is shown in the wrong state for 1000 ms, then resetPatternTask clears it.
		patternView.postDelayed(resetPatternTask, 1000);
	}

	Runnable resetPatternTask = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};

	/**
	 * Gives the same feedback as the short branch of onPatternFailed, but leaves failCount
	 * unchanged.
	 */
	public void showShortPatternTip() {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		failedTipView.setText(R.string.gesture_input_short_tip);
		failedTipView.setTextColor(getResources().getColor(R.color.red));
		failedTipView.startAnimation(shakeAnimation);
		patternView.postDelayed(resetPatternTask, 1000);
	}

	/**
	 * These three overrides apply the same left-slide transition, so every screen change from here
	 * animates the same way.
	 */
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

	private EventListener signInListener = new UnlockForLoginSignInListener(this);

	public JsonCallback verifyCallback = new PatternLoginResponseHandler(this);

	boolean exitPending = false;
	private Handler handler = new Handler();
	private Runnable exitResetTask = new Runnable() {
		@Override
		public void run() {
			exitPending = false;
		}
	};

	/**
	 * Back never closes only this screen. The first press sets result 2, shows a toast, and sets
	 * exitPending for 1500 ms; a second press within that time exits the whole app. All other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2, getIntent());
			if (exitPending) {
				TIFAActivityManager.getInstance().exitApp();
			} else {
				exitPending = true;
				showToast("再按一次退出" + getString(com.mirolio.pay.R.string.app_name));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 1500);
			}
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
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
		// A RESULT_OK from the password page opened from here closes this screen as well; any
		// other result keeps it open.
		if (requestCode == PatternUtil.REQ_PASSWORD_PAGE) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	private void showToast(CharSequence msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Records a tap on a page link; there is no statistics service, so it goes to the log. */
	private void statJsCall(String page, String event, String label) {
		LOG.d(TAG, "stat: " + page + ", " + event + ", " + label);
	}
}
