/*
 * Handles the reply to CardPresenter.bindMember. On "0000" it fills an OrderInfo from msgrsp and
 * builds the card list with presenter.parseBankCards. It then saves the member and phone numbers
 * in Common and the activity name and link in shared data before calling getMemberBindInfoSucc.
 * Any other code is shown as a toast of retshow.
 */
package com.mirolio.pay.cashier.callback;

import com.mirolio.pay.cashier.model.OrderInfo;
import com.mirolio.pay.cashier.model.OrderItem;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;
import com.mirolio.pay.util.PayUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class MemberBindCallback implements JsonCallback {
    final CardPresenter presenter;

    MemberBindCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String exception) {
        presenter.view.dismissProgress();
        presenter.view.printLog(exception, "e");
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("进入支付平台查询信息返回onResponse", response.toString());
        try {
            // These getters are strict: a missing wrapper, msgrsp or retcode throws JSONException,
            // and the catch below reports it only through printLog, with no toast.
            JSONObject memberBindRspMsg = response.getJSONObject("memberBindRspMsg");
            JSONObject payPlatRepMsgJson = memberBindRspMsg.getJSONObject("msgrsp");
            String retcode = payPlatRepMsgJson.getString("retcode");
            String retshow = "";
            // retshow stays "" when the key is absent or null, so the failure toast then gets an
            // empty string.
            if (!payPlatRepMsgJson.isNull("retshow")) {
                retshow = payPlatRepMsgJson.getString("retshow");
            }

            if ("0000".equals(retcode)) {
                OrderInfo orderInfo = new OrderInfo();
                // Values are mapped by server key, not by setter name; for example, setMemberNo
                // receives balanceAvailable and setRemark receives memberNo, as the trailing
                // comments note.
                orderInfo.setTotalFee(JSONUtil.getJsonStr(payPlatRepMsgJson, "total_fee"));
                // payserviceNo is fetched as a plain object and joined with "", so a number
                // becomes its decimal text and a null becomes the text "null".
                orderInfo.setTransNo(JSONUtil.getJsonObject(payPlatRepMsgJson, "payserviceNo") + "");
                orderInfo.setPayMode(JSONUtil.getJsonInt(payPlatRepMsgJson, "pointAvailable"));
                orderInfo.setMemberNo(JSONUtil.getJsonStr(payPlatRepMsgJson, "balanceAvailable"));//账户余额
                orderInfo.setPayType(JSONUtil.getJsonStr(payPlatRepMsgJson, "total_points"));//积分
                orderInfo.setPointAmount(JSONUtil.getJsonStr(payPlatRepMsgJson, "total_point_cash"));//积分抵现金额
                orderInfo.setCardNo(JSONUtil.getJsonStr(payPlatRepMsgJson, "point_rate"));//积分比率
                orderInfo.setRemark(JSONUtil.getJsonStr(payPlatRepMsgJson, "memberNo"));//会员编号
                // memberNo and phoneNo are also kept in static fields of Common, which the whole
                // process shares and each successful bind overwrites.
                Common.memberNo = JSONUtil.getJsonStr(payPlatRepMsgJson, "memberNo");
                Common.phoneNo = JSONUtil.getJsonStr(payPlatRepMsgJson, "phoneNo");
                JSONObject jsonObject = JSONUtil.getJSONObject(payPlatRepMsgJson, "memberAccList");
                // Without memberAccList, the order's items are never set.
                if (null != jsonObject) {
                    LinkedList<OrderItem> items = presenter.parseBankCards(payPlatRepMsgJson, jsonObject);
                    orderInfo.setItems(items);
                }
                // Only keys present in platAct are written to shared data, so a missing actNm or
                // mbActUrl leaves the stored entry untouched.
                if (!payPlatRepMsgJson.isNull("platAct")) {
                    String actNmStr = "";
                    JSONObject platAct = JSONUtil.getJSONObject(payPlatRepMsgJson, "platAct");
                    if (!platAct.isNull("actNm")) {
                        actNmStr = JSONUtil.getJsonStr(platAct, "actNm");
                        PayUtils.setShareData(presenter.context, "actNmStr", actNmStr);
                    }
                    if (!platAct.isNull("mbActUrl")) {
                        String actUrlStr = JSONUtil.getJsonStr(platAct, "mbActUrl");
                        PayUtils.setShareData(presenter.context, "mbActUrl", actUrlStr);
                    }
                }
                presenter.view.getMemberBindInfoSucc(orderInfo);
            } else {
                presenter.view.toast(presenter.context, retshow);
            }


        } catch (JSONException e) {
            presenter.view.printLog("unexpected element when parse 'memberBindRspMsg'", "e");
            e.printStackTrace();
        }
    }
}
