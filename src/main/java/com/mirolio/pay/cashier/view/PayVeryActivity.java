/*
 * Screen for paying an order with a bank card that is verified by SMS code and, for cards already
 * bound, a pay password. onCreate wires a CardPresenter to the PayVeryCallback view entity, reads
 * the order and card details from the intent, finds the views, attaches listeners and sets up the
 * PassGuard keyboard, then asks for the encryption key. Listeners reach the activity's
 * package-private fields directly, and text watchers re-check canSubmit to enable the next button.
 * A resend countdown runs on a worker thread, and its main-looper handler refreshes the get-code
 * label.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.PayUtils;

/**
 * 银行卡支付
 */
public class PayVeryActivity extends BaseActivity {
    /**
     * Bundle key：绑定卡的持卡人
     */
    public static String bindCardUserName = "BIND_CARD_USER_NAME";
    /**
     * Bundle key: 绑定卡的卡号
     */
    public static String bindCardUserCardNo = "BIND_CARD_USER_CARDNO";
    String tag = PayVeryActivity.class.getSimpleName();

    /**
     * True when the card is new; the password row is then hidden and no password is needed to
     * submit.
     */
    boolean newCardPay = false;
    private TextView balanceTv;
    private TextView bankInfoTv;
    private String platTransNo;
    private String bankInfo;
    private TextView orderTv;
    /**
     * Intent extras, kept so PayNextClickListener can copy them into the verification request.
     */
    Bundle extras;
    /**
     * SMS serial number; submitting is blocked while it is empty.
     */
    String transNo;
    EditText msgCodeEdit;
    PassGuardEdit payPwdEdit;
    TextView getCodeView, inputTipView;
    Button nextButton;
    LinearLayout passwordLayout;
    CardPresenter controller;
    /**
     * Created with the activity during field initialisation, so it exists before onCreate calls
     * setRealViewEntity on it.
     */
    CashierView viewEntity = new PayVeryCallback(this);
    String mobile;

    String keyId;
    //折扣的浮层
    private LinearLayout discountHintLayout;
    private ImageView discountHintImg;
    private TextView discountHintMsg;

    /**
     * 启动指定页面的倒计时
     */
    static void runCountdown(PayVeryActivity activity, int duration) {
        // Static entry that lets other classes in the package start the countdown on a given
        // instance.
        activity.startCountdown(duration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_bank_cardpay_very);
        // Order matters: initViews needs the extras read by initData, bindListeners and
        // setupPasswordKeyboard need the views found by initViews, and the presenter must exist
        // before any listener can call it.
        initController();
        initData();
        initViews();
        bindListeners();
        setupPasswordKeyboard(null);
        // Runs last, once the presenter and the password field are both ready.
        viewEntity.getEncryptKey();
    }

    @Override
    protected void onDestroy() {
        // Detaches and drops the presenter so late callbacks cannot reach this finished activity.
        controller.detachView();
        controller = null;
        super.onDestroy();
    }

    private void initController() {
        viewEntity.setRealViewEntity(this);
        controller = new CardPresenter(this);
        controller.setView(viewEntity);
    }


    public void initData() {
        extras = getIntent().getExtras();
        mobile = extras.getString("mobile");

        // Defaults to false, which keeps the password row visible.
        newCardPay = extras.getBoolean("newCardPay", false);
        bankInfo = getIntent().getStringExtra("bankinfo");
        platTransNo = getIntent().getStringExtra("platTransNo");
    }

    private void bindListeners() {
        //  发送短信验证码
        getCodeView.setOnClickListener(new SendCodeClickListener(this));
        // 下一步按钮
        nextButton.setOnClickListener(new PayNextClickListener(this));
        //验证码EditText监听
        msgCodeEdit.addTextChangedListener(new MsgCodeTextWatcher(this));
        payPwdEdit.addTextChangedListener(new PayPasswordTextWatcher(this));
    }

    /**
     * 下一步按钮变为可用状态需要满足的条件：
     * 1.短信流水号不为空且短信验证码有效
     * 2.如果支付密码布局可见，则支付密码有效
     */
    public boolean canSubmit(String msgCode, String payPassword) {
        // Example: transNo set and code "123456" on a new card (password row gone) returns true
        // whatever the password is; a bound card also needs 6 to 14 password characters.
        boolean canSubmit = false;
        if (!TextUtils.isEmpty(transNo) && isValidMsgCode(msgCode)) {
            if (passwordLayout.getVisibility() != View.VISIBLE) {
                canSubmit = true;
            } else if (isValidPayPassword(payPassword)) {
                canSubmit = true;
            }
        }
        return canSubmit;
    }

    /**
     * 验证码不为空 且 长度为6
     */
    public boolean isValidMsgCode(String msgCode) {
        return !TextUtils.isEmpty(msgCode) && (msgCode.length() == 6);
    }

    /**
     * 支付密码不为空 且 长度在6到14之间
     */
    public boolean isValidPayPassword(String payPaswd) {
        // The upper bound of 14 matches the keyboard's setMaxLength(14).
        return (!TextUtils.isEmpty(payPaswd) && payPaswd.length() >= 6 && payPaswd.length() <= 14);
    }

    private void initViews() {
        initTitleBar();
        setTitle("银行卡支付");
        discountHintLayout = (LinearLayout) findViewById(R.id.discount_hint_layout_ll);
        discountHintMsg = (TextView) findViewById(R.id.discount_hint_msg_tv);
        discountHintImg = (ImageView) findViewById(R.id.discount_hint_img_iv);
        // The discount banner and its click listener appear only when shared data holds a
        // non-empty "actNmStr"; otherwise the banner is hidden and its text cleared.
        if (!TextUtils.isEmpty(PayUtils.getShareData(getApplicationContext(), "actNmStr"))) {
            discountHintLayout.setVisibility(View.VISIBLE);
            discountHintMsg.setText(PayUtils.getShareData(getApplicationContext(), "actNmStr"));
            discountHintImg.setOnClickListener(new BankBannerClickListener(this));
        } else {
            discountHintLayout.setVisibility(View.GONE);
            discountHintMsg.setText("");
        }
        orderTv = (TextView) findViewById(R.id.pay_bank_catd_order_tv);
        orderTv.setText(platTransNo);
        bankInfoTv = (TextView) findViewById(R.id.pay_bank_card_bankinfo_tv);
        bankInfoTv.setText(bankInfo);
        balanceTv = (TextView) findViewById(R.id.pay_bank_card_money_balance_tv);
        //避免出现 88.8的情况 ，以及相应的解决办法
        String payFees = PayCashierDeskActivity.payFeesMoney + "";
        String[] payFeesStr = payFees.split("\\.");
        // The amount is a double, so one decimal digit gets a padding zero: 88.8 gives "88.80元", a
        // whole 88.0 gives "88.00元", and 88.85 stays "88.85元".
        if (payFeesStr[1].length() == 1) {
            balanceTv.setText(PayCashierDeskActivity.payFeesMoney + "0元");
        } else {
            balanceTv.setText(PayCashierDeskActivity.payFeesMoney + "元");
        }
        passwordLayout = (LinearLayout) findViewById(R.id.pay_activity_bank_payvery_paswd_Lay);
        msgCodeEdit = (EditText) findViewById(R.id.pay_activity_bank_payvery_msgcode);
        payPwdEdit = (PassGuardEdit) findViewById(R.id.pay_activity_bank_payvery_paypaswd);
        getCodeView = (TextView) findViewById(R.id.pay_activity_bank_payvery_getmsgcode_lay);
        inputTipView = (TextView) findViewById(R.id.pay_activity_bank_payvery_inupttip);
        nextButton = (Button) findViewById(R.id.pay_activity_bank_payvery_nextbutn);
        // A bound card shows the password row, which canSubmit then requires.
        passwordLayout.setVisibility(newCardPay ? View.GONE : View.VISIBLE);
        // The tip stays empty when no mobile number was passed.
        inputTipView.setText(TextUtils.isEmpty(mobile) ? "" : "短信验证码将发送至手机：" + PayUtils.formatMobile(mobile));
        // Starts disabled until the text watchers find the inputs valid.
        nextButton.setEnabled(false);
    }

    /**
     * 初始化密码控件
     */
    private void setupPasswordKeyboard(String transpNo) {
        // The product license is used only when Common.mode equals "00"; any other mode uses the
        // test license.
        if (Common.mode.equals("00")) {
            PassGuardEdit.setLicense(Common.PASSGUARDEDIT_LICENSE_PRODUCT);
        } else {
            PassGuardEdit.setLicense(Common.PASSGUARDEDIT_LICENSE_TEST);
        }
        payPwdEdit.setMaxLength(14);
        payPwdEdit.setButtonPress(true);
        payPwdEdit.setButtonPressAnim(true);
        // KEY_NONE_CHAOS keeps the keys in a fixed order; only letters and digits are accepted.
        payPwdEdit.setReorder(PassGuardEdit.KEY_NONE_CHAOS);
        payPwdEdit.setInputRegex("[a-zA-Z0-9]");
        payPwdEdit.setWatchOutside(true);
        payPwdEdit.initPassGuardKeyBoard();
    }

    /**
     * 启动倒计时线程
     *
     * @param duration 设置倒计时的秒数
     */
    private void startCountdown(int duration) {
        // Each call starts a new thread, so callers must not start a second countdown while one is
        // running.
        Runnable countdown = new Countdown(this, duration);
        new Thread(countdown).start();
    }

    /**
     * Handler:处理时间变化，刷新重新获取验证码的UI显示.
     */
    Handler countdownHandler = new CountdownHandler(this, Looper.getMainLooper());

    /**
     * 重新获取按钮是否启用
     *
     * @param enabled 是否可点击
     */
    public void setCodeButtonEnabled(boolean enabled) {
        // Colour and clickability change together so the label looks disabled whenever taps are
        // ignored.
        if (enabled) {
            getCodeView.setTextColor(getResources().getColor(R.color.pay_very_get_msgcode_lay_enable));
            getCodeView.setClickable(true);
        } else {
            getCodeView.setTextColor(getResources().getColor(R.color.pay_very_get_msgcode_lay_disable));
            getCodeView.setClickable(false);
        }
    }

}
