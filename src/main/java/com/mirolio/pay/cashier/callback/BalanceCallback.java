/*
 * Handles the server's reply to a balance query for a CardPresenter. Both paths first dismiss the
 * presenter's progress indicator. A reply is unwrapped as qurBalanceByTransRspMsg.msgrsp, and
 * retcode decides between toasting retshow and handing the available balance and points to the
 * view.
 */
package com.mirolio.pay.cashier.callback;

import android.util.Log;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

import com.mirolio.pay.sms.JsonCallback;

/**
 * 获取余额回调
 */
class BalanceCallback implements JsonCallback {
    final CardPresenter presenter;

    BalanceCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.dismissProgress();
        // A failed request is only written to the log under the presenter's tag, so the user sees
        // no message.
        Log.e(presenter.tag, msg);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("获取余额 返回报文", response.toString());
        JSONObject qurBalanceByTransRspMsg = JSONUtil.getJSONObject(
                response, "qurBalanceByTransRspMsg");
        // If the wrapper object is absent, nothing reaches the view beyond the dismissed progress
        // indicator.
        if (qurBalanceByTransRspMsg != null) {
            JSONObject msgrsp = JSONUtil.getJSONObject(qurBalanceByTransRspMsg,
                    "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            // Only the exact code "0000" counts as success; any other value shows the server's
            // retshow text.
            if (!retcode.equals("0000")) {
                presenter.view.toast(presenter.context, retshow);
            } else {
                String balanceAvailable = JSONUtil.getJsonStr(msgrsp,
                        "balanceAvailable");// 可用余额
                String pointAvailable = JSONUtil.getJsonStr(msgrsp,
                        "pointAvailable");// 可用积分
                presenter.view.qurBalanceSucc(balanceAvailable, pointAvailable);
            }
        }
    }
}
