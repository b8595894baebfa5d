/*
 * Screen that shows a newly added bank card and collects the identity and card data needed to
 * verify it. onCreate builds a CardPresenter around the ShowNewCardCallback view entity, reads the
 * CardInfo from the intent, sets up the views by card kind and attaches the date picker, next
 * button and per-field text watchers. The watchers call canSubmit to enable the next button, whose
 * rules depend on whether the credit-card section is shown. The card data lives in static fields,
 * so it is shared by every instance and outlasts the activity.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.callback.CardPresenter;
import com.mirolio.pay.cashier.model.CardInfo;
import com.mirolio.pay.cashier.view.callback.CashierView;

/**
 * 展示新增银行卡信息
 */
public class ShowNewCardActivity extends BaseActivity {

    /**
     * 待验证的银行卡信息
     */
    public static CardInfo cardInfo;
    /**
     * 手机号码
     */
    public static String mobileNo;
    /**
     * 身份证号码
     */
    public static String idCardNo;

    /**
     * 信用卡有效期
     */
    public static String validDate;
    /**
     * 信用卡有效期（输入的原文）
     */
    public static String validDateText;
    /**
     * 信用卡安全码
     */
    public static String cvn;

    /**
     * Card kind from CardInfo: 1 gives a debit layout, 2 a credit layout.
     */
    int cardKind;
    Bundle extras;
    /**
     * 信用卡布局
     */
    LinearLayout creditLayout;
    /**
     * 展示银行卡名称
     */
    TextView cardNameView;
    /**
     * 展示用户名称
     */
    TextView userNameView;
    /**
     * 身份证号码
     */
    EditText idNoEdit;
    /**
     * 用户预留手机号码
     */
    EditText phoneEdit;
    /**
     * 信用卡后三位
     */
    EditText cvvEdit;
    /**
     * 信用卡的有效日期
     */
    EditText validDateEdit;
    /**
     * 下一步按钮
     */
    Button nextButton;
    /**
     * 日期选择按钮
     */
    ImageView datePickerIcon;
    CardPresenter controller;
    String cardKindLabel;
    /**
     * Created during field initialisation, before onCreate links it to this activity.
     */
    CashierView viewEntity = new ShowNewCardCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_bank_bindcard_show_cardinfo);
        // The presenter is built first, and initData must run before initViews because the layout
        // depends on cardKind.
        initController();
        initData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter reference as the screen is destroyed.
        controller = null;
        super.onDestroy();
    }

    private void initController() {

        viewEntity.setRealViewEntity(this);
        controller = new CardPresenter(viewEntity, this);
    }

    public void initData() {
        extras = getIntent().getExtras();
        // Expects a serialised CardInfo under "newCardInfoOb"; the result is kept in the static
        // cardInfo field.
        cardInfo = (CardInfo) extras.getSerializable("newCardInfoOb");
        cardKind = cardInfo.getCardKind();
    }

    private void bindListeners() {
        // 日期选择图标
        datePickerIcon.setOnClickListener(new DatePickClickListener(this));
        // 下一步按钮
        nextButton.setOnClickListener(new JudgeAccnoClickListener(this));
        idNoEdit.addTextChangedListener(new IdNoTextWatcher(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        cvvEdit.addTextChangedListener(new CvvTextWatcher(this));
        validDateEdit.addTextChangedListener(new ValidDateTextWatcher(this));
    }

    /**
     * 下一步按钮可用需要满足的条件:
     * 1.身份证号码输入正确且,手机号码输入正确
     * 2.如果信用卡布局可见，则有效日期输入正确且信用卡后三位正确
     */
    public boolean canSubmit(String idnoStr, String phoneStr, String validDate, String cvv) {
        // Example: a debit card (credit section gone) with an 18-character ID and an 11-character
        // phone gives true; a credit card also needs a 4-character date and a 3-character security
        // code.
        boolean canSubmit = false;
        if (isValidIdNo(idnoStr) && isValidPhone(phoneStr)) {
            if (creditLayout.getVisibility() != View.VISIBLE) {
                canSubmit = true;
            } else if (isValidValidDate(validDate) && isValidCvv2(cvv)) {
                canSubmit = true;
            }
        }
        return canSubmit;
    }

    /**
     * @param IdNostr 身份证号码不为空 且 长度等于18
     */
    public boolean isValidIdNo(String IdNostr) {
        // Only the length is checked, not the characters.
        return (!TextUtils.isEmpty(IdNostr) && (IdNostr.length() == 18));

    }

    /**
     * @param phoneStr 手机号码不为空 且 长度等于11
     */
    public boolean isValidPhone(String phoneStr) {
        return (!TextUtils.isEmpty(phoneStr) && (phoneStr.length() == 11));
    }

    /**
     * @param validDate 信用卡有效日期不为空 且 长度为4
     */
    public boolean isValidValidDate(String validDate) {
        return (!TextUtils.isEmpty(validDate) && (validDate.length() == 4));
    }

    /**
     * @param cvv 信用卡后三位不为空 且 长度等于3
     */
    public boolean isValidCvv2(String cvv) {
        return (!TextUtils.isEmpty(cvv) && (cvv.length() == 3));
    }

    private void initViews() {
        initTitleBar();
        setTitle(R.string.pay_bindcard_showcardinfo_title);
        creditLayout = (LinearLayout) findViewById(R.id.bindcard_show_cardinfo_credit_lay);
        cardNameView = (TextView) findViewById(R.id.bindcard_show_cardinfo_cardname);
        userNameView = (TextView) findViewById(R.id.bindcard_show_cardinfo_username);
        idNoEdit = (EditText) findViewById(R.id.bindcard_show_cardinfo_idno);
        phoneEdit = (EditText) findViewById(R.id.bindcard_show_cardinfo_phoneno);
        validDateEdit = (EditText) findViewById(R.id.bindcard_show_cardinfo_credit_validdate);
        cvvEdit = (EditText) findViewById(R.id.bindcard_show_cardinfo_credit_last3num);
        nextButton = (Button) findViewById(R.id.bindcard_show_cardinfo_nextbutn);
        // Card kinds other than 1 or 2 leave the credit section as the layout file sets it, so
        // canSubmit follows that visibility.
        if (cardKind == 1) {
            creditLayout.setVisibility(View.GONE);
        } else if (cardKind == 2) {
            creditLayout.setVisibility(View.VISIBLE);
        }
        // The label starts with a space so it reads apart from the bank name it is appended to.
        String cardKindStr = "";
        if (cardKind == 1) {
            cardKindStr = " 借记卡";
        } else if (cardKind == 2) {
            cardKindStr = " 信用卡";
        }
        cardNameView.setText(cardInfo.getBankName() + cardKindStr);
        userNameView.setText(cardInfo.getName());
        // Must be found here because bindListeners, which runs next, attaches the date picker
        // listener to it.
        datePickerIcon = (ImageView) findViewById(R.id.bindcard_show_cardinfo_credit_datepicker);
        // Disabled until the watchers report valid input.
        nextButton.setEnabled(false);
    }

}
