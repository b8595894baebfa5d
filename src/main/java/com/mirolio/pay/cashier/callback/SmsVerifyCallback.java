/*
 * Handles the reply to SMS code verification. It unwraps payVeryCodeRspMsg.msgrsp and collects any
 * optional activity details into a Bundle. It then reports retshow, retcode and tradeState with
 * that Bundle to the view. It also clears the shared "actNmStr" value when the reply carries no
 * activity block.
 */
package com.mirolio.pay.cashier.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.JSONUtil;
import com.mirolio.pay.util.PayUtils;

import org.json.JSONObject;

import com.mirolio.pay.sms.JsonCallback;

/**
 * 校验短信回调
 */
class SmsVerifyCallback implements JsonCallback {
    final CardPresenter presenter;

    SmsVerifyCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.dismissProgress();
        // A failure is both logged through the view at error level and toasted.
        presenter.view.printLog(msg, "e");
        presenter.view.toast(presenter.context, msg);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("校验短信验证码 返回报文", response.toString());
        JSONObject payVeryCodeData = JSONUtil.getJSONObject(response,
                "payVeryCodeRspMsg");
        if (payVeryCodeData == null) {
            // A missing wrapper is only logged; the view receives no verification result.
            presenter.view.printLog(response.toString(), "e");
            return;
        }
        JSONObject dataJson = JSONUtil.getJSONObject(payVeryCodeData, "msgrsp");
        String retcode = JSONUtil.getJsonStr(dataJson, "retcode");
        String retshow = JSONUtil.getJsonStr(dataJson, "retshow");
        String tradeState = JSONUtil.getJsonStr(dataJson, "tradeState");
        // Each key (orgAmt, payamt, actNm) is added only when present and non-null, so the Bundle
        // may be empty.
        Bundle useTimesIntegralInfo = new Bundle();
        if (!dataJson.isNull("platActTran")) {
            JSONObject platActTran = JSONUtil.getJSONObject(dataJson,
                    "platActTran");
            if (!platActTran.isNull("orgAmt")) {
                useTimesIntegralInfo.putString("orgAmt", JSONUtil
                        .getJsonStr(platActTran, "orgAmt"));
            }

            if (!platActTran.isNull("payamt")) {
                useTimesIntegralInfo.putString("payamt", JSONUtil
                        .getJsonStr(platActTran, "payamt"));
            }
            if (!platActTran.isNull("platAct")) {
                JSONObject act = JSONUtil.getJSONObject(platActTran, "platAct");// 活动信息
                if (!act.isNull("actNm")) {
                    useTimesIntegralInfo.putString("actNm", JSONUtil
                            .getJsonStr(act, "actNm"));// 活动名称
                }
            }
        } else {
            // Clearing "actNmStr" makes the activity screens that read it hide their discount hint
            // layout.
            PayUtils.setShareData(presenter.context.getApplicationContext(),
                    "actNmStr", "");
        }
        // If either retcode or retshow is empty, the view is never told the outcome.
        if (!TextUtils.isEmpty(retcode) && !TextUtils.isEmpty(retshow)) {
            presenter.view.payVeryCodeResponse(retshow, retcode, tradeState,
                    useTimesIntegralInfo);
        }
    }
}
