/*
 * Handles the reply to CardPresenter.sendSmsCode. Every failure path ends in cardPaySendCodeFail,
 * carrying the exception text, the raw reply or the server's retshow, while success passes transno
 * to cardPaySendCodeSucc.
 */
package com.mirolio.pay.cashier.callback;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class SendCodeCallback implements JsonCallback {
    final CardPresenter presenter;

    SendCodeCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onFailure(String exception) {
        presenter.view.dismissProgress();
        presenter.view.printLog(exception, "e");
        presenter.view.cardPaySendCodeFail(exception);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("获取短信验证码 返回报文", response.toString());
        JSONObject cardPayRspMsg = JSONUtil.getJSONObject(response, "cardPayRspMsg");
        if (null == cardPayRspMsg) {
            // A reply without cardPayRspMsg shows a fixed parse-error toast, then passes the whole
            // raw response text to cardPaySendCodeFail.
            presenter.view.toast(presenter.context, "获取验证码报文解析错误");
            presenter.view.cardPaySendCodeFail(response.toString());
        } else {
            JSONObject msgrsp = JSONUtil.getJSONObject(cardPayRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            // For any code other than "0000", retshow is shown as a toast here and also handed to
            // the view, so the view gets the message without showing it itself.
            if (retcode.equals("0000")) {
                String transno = JSONUtil.getJsonStr(msgrsp, "transno");
                presenter.view.cardPaySendCodeSucc(transno);
            } else {
                presenter.view.toast(presenter.context, retshow);
                presenter.view.cardPaySendCodeFail(retshow);

            }
        }
    }
}
