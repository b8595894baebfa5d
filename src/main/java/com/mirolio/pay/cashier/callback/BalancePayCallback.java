/*
 * Handles the reply to CardPresenter.balancePay. It gathers the optional amounts and activity name
 * under platActTran into a Bundle, then hands that Bundle with retcode and retshow to the view's
 * balancePayVerySuss. A reply without plugPayRspMsg is only logged.
 */
package com.mirolio.pay.cashier.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;
import com.mirolio.pay.util.PayUtils;

import org.json.JSONObject;

class BalancePayCallback implements JsonCallback {
    /**
     * Callbacks read presenter.view when the reply arrives, so a view swapped in by setView or
     * detachView in the meantime is the one that gets the result.
     */
    final CardPresenter presenter;

    BalancePayCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onFailure(String exception) {
        presenter.view.dismissProgress();
        presenter.view.printLog(exception, "e");
        presenter.view.toast(presenter.context, exception);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Progress is closed before any parsing, so every path below ends with it hidden,
        // including the ones that tell the view nothing else.
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("余额支付 返回报文", response.toString());
        JSONObject plugPayRspMsg = JSONUtil.getJSONObject(response, "plugPayRspMsg");
        if (null == plugPayRspMsg) {
            presenter.view.printLog(response.toString(), "e");
        } else {
            JSONObject msgrsp = JSONUtil.getJSONObject(plugPayRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            Bundle bundle = new Bundle();
            // orgAmt, payamt and platAct.actNm are each copied only when present, so the Bundle
            // can come out with any subset of them, or empty.
            if (!msgrsp.isNull("platActTran")) {
                JSONObject platActTran = JSONUtil.getJSONObject(msgrsp, "platActTran");
                if (!platActTran.isNull("orgAmt")) {
                    String orgAmt = JSONUtil.getJsonStr(platActTran, "orgAmt");
                    bundle.putString("orgAmt", orgAmt);
                }
                if (!platActTran.isNull("payamt")) {
                    String payamt = JSONUtil.getJsonStr(platActTran, "payamt");
                    bundle.putString("payamt", payamt);
                }
                if (!platActTran.isNull("platAct")) {
                    JSONObject platAct = JSONUtil.getJSONObject(platActTran, "platAct");
                    if (!platAct.isNull("actNm")) {
                        String actNmStr = JSONUtil.getJsonStr(platAct, "actNm");
                        bundle.putString("actNm", actNmStr);
                    }
                }
            } else {
                // When the reply has no platActTran, an empty string is written under actNmStr,
                // overwriting a name saved earlier, for example by MemberBindCallback.
                String actNmStr = "";
                PayUtils.setShareData(presenter.context.getApplicationContext(), "actNmStr", actNmStr);
            }
            // retcode is not compared with "0000" here, so the view gets both success and failure
            // through balancePayVerySuss and must read retcode itself; if either value is empty,
            // the view gets no call at all.
            if (!TextUtils.isEmpty(retcode) && !TextUtils.isEmpty(retshow)) {
                presenter.view.balancePayVerySuss(retcode, retshow, bundle);
            }
        }
    }
}
