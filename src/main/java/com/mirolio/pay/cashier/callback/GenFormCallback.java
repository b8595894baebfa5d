/*
 * Handles the reply to the card-payment form request. It dismisses progress first, then unwraps
 * payGenFormRspMsg.msgrsp. The form data string goes to the view on success, and the view is given
 * a failure callback otherwise.
 */
package com.mirolio.pay.cashier.callback;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

import com.mirolio.pay.sms.JsonCallback;

/**
 * 生成表单回调
 */
class GenFormCallback implements JsonCallback {
    final CardPresenter presenter;

    GenFormCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.dismissProgress();
        // Transport failures are shown to the user as a toast of the raw message.
        presenter.view.toast(presenter.context, msg);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("获取表单 返回报文", response.toString());
        JSONObject payGenFormRspMsg = JSONUtil.getJSONObject(response,
                "payGenFormRspMsg");
        if (payGenFormRspMsg == null) {
            // With no wrapper object, the whole raw response text is passed on as the failure
            // detail.
            presenter.view.cardPayGenFormFail(response.toString());
        } else {
            JSONObject msgrsp = JSONUtil.getJSONObject(payGenFormRspMsg,
                    "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            if (!retcode.equals("0000")) {
                // A non-"0000" code both toasts retshow and reports it through
                // cardPaySendCodeFail.
                presenter.view.toast(presenter.context, retshow);
                presenter.view.cardPaySendCodeFail(retshow);
            } else {
                String formData = JSONUtil.getJsonStr(msgrsp, "formData");
                presenter.view.cardPayGenFormSucc(formData);
            }
        }
    }
}
