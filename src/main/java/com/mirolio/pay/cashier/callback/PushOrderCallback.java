/*
 * Handles the reply that carries a transaction serial number. It unwraps pushOrderRspMsg.msgrsp
 * and either toasts retshow or passes pushTranNo to the view. Progress is dismissed on every path.
 */
package com.mirolio.pay.cashier.callback;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

import com.mirolio.pay.sms.JsonCallback;

/**
 * 获取银联流水号
 */
class PushOrderCallback implements JsonCallback {
    final CardPresenter presenter;

    PushOrderCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.dismissProgress();
        presenter.view.toast(presenter.context, msg);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("获取银联流水 返回报文", response.toString());
        JSONObject data = JSONUtil.getJSONObject(response,
                "pushOrderRspMsg");
        // A reply without pushOrderRspMsg is ignored after dismissing progress.
        if (data != null) {
            JSONObject dataJson = JSONUtil.getJSONObject(data,
                    "msgrsp");
            String retcode = JSONUtil.getJsonStr(dataJson, "retcode");
            String retshow = JSONUtil.getJsonStr(dataJson, "retshow");
            if (!retcode.equals("0000")) {
                presenter.view.toast(presenter.context, retshow);
            } else {
                String pushTranNo = JSONUtil.getJsonStr(dataJson,
                        "pushTranNo");
                // Success requires retcode exactly "0000".
                presenter.view.getUnionSerialNumSucc(pushTranNo);
            }
        }
    }
}
