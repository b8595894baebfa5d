/*
 * Sends the cashier's payment requests and routes each reply back to a screen. Every request
 * method shows the view's progress, builds a JSON body with BankRequestFactory, and passes its
 * text to SmsService.postEncrypted along with Common.PAYREQUESTURL, a request code and a new
 * callback holding this presenter. When the reply comes, that callback reads this presenter's view
 * and context fields, so the view set at that moment, whether by constructor, setView or
 * detachView, is the one it drives. parseBankCards is shared with MemberBindCallback, and the last
 * group of methods only forwards to the request methods under other names.
 */
package com.mirolio.pay.cashier.callback;

import android.content.Context;
import android.os.Bundle;

import com.mirolio.pay.cashier.model.OrderItem;
import com.mirolio.pay.cashier.view.BindCardInputActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.message.BankRequestFactory;
import com.mirolio.pay.sms.SmsService;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPresenter {
    String tag = CardPresenter.class.getSimpleName();

    Context context;
    /**
     * Left null by the one-argument constructor, so setView must run before any request; each
     * request starts with view.showProgress().
     */
    CashierView view;

    /**
     * Keeps the context exactly as passed and sets no view.
     */
    public CardPresenter(Context context) {
        this.context = context;
    }

    public CardPresenter(CashierView cashierView, Context context) {
        this.view = cashierView;
        // Stores the application context rather than the one passed, so pending callbacks hold on
        // to the application context only.
        this.context = context.getApplicationContext();
    }

    public void setView(CashierView view) {
        this.view = view;
    }

    /**
     * Leaves a plain CashierView in place of the screen's, so a reply still in flight changes no
     * screen instead of throwing.
     */
    public void detachView() {
        this.view = new CashierView();
    }


    /**
     * 会员绑卡
     */
    public void bindMember(Bundle bundle) {
        view.showProgress();

        JSONObject json = BankRequestFactory.buildMemberBind(bundle, context);
        // The reply goes to MemberBindCallback, which builds the member's card list through
        // parseBankCards below.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), Common.BANKLIST, new MemberBindCallback(this));
    }


    /**
     * 解析银行卡信息
     */
    LinkedList<OrderItem> parseBankCards(JSONObject msgrsp, JSONObject jsonObject) {
        // Builds one OrderItem per card under memberBankInfoList, copying msgrsp's body and idNo
        // into each. The key may hold an array or, for a single card, a plain object, so both
        // shapes are handled.
        LinkedList<OrderItem> items = new LinkedList<>();
        try {
            // The shape is chosen by the value's runtime type; a missing key throws here and the
            // method returns an empty list.
            Object object = jsonObject.get("memberBankInfoList");
            if (object instanceof JSONArray) {
                JSONArray array = jsonObject.getJSONArray("memberBankInfoList");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonArrayobject = array.getJSONObject(j);
                    OrderItem orderItem = new OrderItem();
                    orderItem.setExtra(msgrsp.getString("body"));
                    orderItem.setUnit(msgrsp.getString("idNo"));
                    orderItem.setItemName(jsonArrayobject.getString("bankName"));//银行名称
                    JSONObject accJSONObject = jsonArrayobject.getJSONObject("memberAccRes");
                    orderItem.setQuantity(accJSONObject.getString("accountno"));//银行卡号
                    orderItem.setAmount(accJSONObject.getString("bankcode"));//银行代码
                    orderItem.setItemId(accJSONObject.getString("mobile"));
                    // cardtype, seqid and isdefault are read as ints and stored as their decimal
                    // text; a value that cannot be read as an int throws and ends the parse.
                    orderItem.setNote(String.valueOf(accJSONObject.getInt("cardtype")));
                    orderItem.setDiscount(String.valueOf(accJSONObject.getInt("seqid")));
                    orderItem.setImageUrl(String.valueOf(accJSONObject.getInt("isdefault")));
                    orderItem.setCategory(accJSONObject.getString("acctype"));
                    orderItem.setBrand(accJSONObject.getString("expired"));//有效期
                    orderItem.setKeyword(accJSONObject.getString("cvn2"));//安全码

                    // A card whose isdefault is 1 goes to the front, and the others are appended
                    // in order. Example: cards A (0), B (1), C (0) give [B, A, C]; with two
                    // defaults, the later one ends up first.
                    if (orderItem.getImageUrl().equals("1")) {
                        items.addFirst(orderItem);
                    } else {
                        items.add(orderItem);
                    }

                }
            } else {
                OrderItem orderItem = new OrderItem();
                orderItem.setExtra(msgrsp.getString("body"));
                orderItem.setUnit(msgrsp.getString("idNo"));
                JSONObject jsonArrayobject = jsonObject.getJSONObject("memberBankInfoList");
                orderItem.setItemName(jsonArrayobject.getString("bankName"));//银行名称
                JSONObject accJSONObject = jsonArrayobject.getJSONObject("memberAccRes");
                orderItem.setQuantity(accJSONObject.getString("accountno"));//银行卡号
                orderItem.setAmount(accJSONObject.getString("bankcode"));//银行代码
                orderItem.setNote(String.valueOf(accJSONObject.getInt("cardtype")));
                orderItem.setItemId(accJSONObject.getString("mobile"));
                orderItem.setDiscount(String.valueOf(accJSONObject.getInt("seqid")));
                orderItem.setImageUrl(String.valueOf(accJSONObject.getInt("isdefault")));
                orderItem.setCategory(accJSONObject.getString("acctype"));
                orderItem.setBrand(accJSONObject.getString("expired"));//有效期
                orderItem.setKeyword(accJSONObject.getString("cvn2"));//安全码

                if (orderItem.getImageUrl().equals("1")) {
                    items.addFirst(orderItem);
                } else {
                    items.add(orderItem);
                }
            }

        } catch (JSONException e) {
            // A malformed card stops the parse, and the cards built before it are still returned,
            // so the result may be short or empty but is never null.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 判断支付借贷记
     */
    public void queryPayMethod(String judgetype, String seqid, String accountNo, String acctType) {
        view.showProgress();
        JSONObject json = BankRequestFactory.buildJudgeAccount(context, judgetype, seqid, accountNo, acctType);
        // The four arguments go into the request as given; JudgeAccCallback reports either
        // tradetype or the server's retshow.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), 227, new JudgeAccCallback(this));
    }

    /**
     * 查询CARDBIN
     */
    public void queryCardBin(Bundle bundle) {
        view.showProgress();
        // A Bundle without the card number sends an empty string. The same Bundle goes to
        // CardBinCallback, which later copies the typed name and number from it.
        JSONObject json = BankRequestFactory.buildCabinQuery(context, bundle.getString(BindCardInputActivity.USER_CARD_NO_KEY, ""));
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), 108, new CardBinCallback(this, bundle));
    }

    /**
     * 卡支付发送验证码
     */
    public void sendSmsCode(Bundle bundle) {
        view.showProgress();
        JSONObject json = BankRequestFactory.buildCardPaySendCode(bundle);
        // The body is built from the Bundle alone; SendCodeCallback returns transno on success.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), Common.GET_SEND_CODE, new SendCodeCallback(this));
    }

    /**
     * 卡支付短信验证码校验
     */
    public void verifySmsCode(Bundle bundle) {
        view.showProgress();
        LogUtil.SystemPrint("校验短信验证码 返回报文", "1111111111111111");
        JSONObject json = BankRequestFactory.buildPayVerifyCode(bundle);
        LogUtil.SystemPrint("校验短信验证码 返回报文", "222222222222");
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), 229, new SmsVerifyCallback(this));
    }

    /**
     * 拉取订单信息
     */
    public void queryAccount(Bundle bundle) {
        view.showProgress();
        JSONObject json = BankRequestFactory.buildPushOrder(context, bundle);
        // The reply is handled by PushOrderCallback.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), 41, new PushOrderCallback(this));
    }

    /**
     * 卡支付生成表单
     */
    public void cardPayGenForm(Bundle bundle) {
        view.showProgress();
        JSONObject json = BankRequestFactory.buildCardPayForm(context, bundle);
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, json.toString(), 230,
                new GenFormCallback(this));
    }

    /**
     * 查询余额
     */
    public void queryBalance(Bundle bundle) {
        view.showProgress();
        JSONObject jsonObject = BankRequestFactory.buildBalanceQuery(bundle);
        // The balance request is built from the Bundle alone and answered through BalanceCallback.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, jsonObject.toString(), Common.BALANCEBYTRANS, new BalanceCallback(this));

    }

    /**
     * 获取密码因子
     */
    public void getEncryptKey(Bundle bundle) {
        view.showProgress();
        JSONObject jsonObject = BankRequestFactory.buildPasswordKeyQuery(bundle);
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, jsonObject.toString(), Common.PWDKEY, new EncryptKeyCallback(this));
    }

    /**
     * 余额支付
     */
    public void balancePay(Bundle bundle) {
        view.showProgress();
        JSONObject jsonObject = BankRequestFactory.buildBalancePay(context, bundle);
        // BalancePayCallback reports success and failure through the same view method, passing
        // retcode for the view to check.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, jsonObject.toString(), Common.PAYNUMBERNO, new BalancePayCallback(this));

    }

    /**
     * 获取线下支付账户信息
     */
    public void queryOfflineAccount(Bundle bundle) {
        view.showProgress();
        JSONObject jsonObject = BankRequestFactory.buildOfflineAccountQuery(context, bundle);
        // Offline payment takes two steps: this call fetches the payee account, and offlinePay
        // below submits the payment.
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, jsonObject.toString(), 245, new OfflineAccountCallback(this));
    }

    /**
     * 线下支付
     */
    public void offlinePay(Bundle bundle) {
        view.showProgress();
        JSONObject jsonObject = BankRequestFactory.buildOfflinePay(context, bundle);
        SmsService.getInstance(context).postEncrypted(Common.PAYREQUESTURL, jsonObject.toString(), 246, new OfflinePayCallback(this));
    }

    /**
     * This and the methods after it add no behaviour; each calls the matching request method above
     * with the same arguments.
     */
    public void genCardPayForm(Bundle bundle) {
        cardPayGenForm(bundle);
    }

    public void requestEncryptKey(Bundle bundle) {
        getEncryptKey(bundle);
    }

    public void sendCardPayCode(Bundle bundle) {
        sendSmsCode(bundle);
    }

    public void queryCardBinInfo(Bundle bundle) {
        queryCardBin(bundle);
    }

    public void getMemberBindInfo(Bundle bundle) {
        bindMember(bundle);
    }

    public void judgeAccno(String judgetype, String seqid, String accountNo, String acctType) {
        queryPayMethod(judgetype, seqid, accountNo, acctType);
    }

    public void getUnionSerialNum(Bundle bundle) {
        queryAccount(bundle);
    }
}
