/*
 * Handles the reply to CardPresenter.offlinePay. A "0000" code reports tradeState and retshow
 * through offlinePaySuss; any other code shows retshow as a toast.
 */
package com.mirolio.pay.cashier.callback;

import android.text.TextUtils;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class OfflinePayCallback implements JsonCallback {
    final CardPresenter presenter;

    OfflinePayCallback(CardPresenter presenter) {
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
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("线下支付 返回报文", response.toString());
        JSONObject offlinePayRspMsg = JSONUtil.getJSONObject(response, "offlinePayRspMsg");
        // Without offlinePayRspMsg, the raw reply is only logged and the view is told nothing
        // beyond the closed progress.
        if (null == offlinePayRspMsg) {
            presenter.view.printLog(response.toString(), "e");
        } else {
            JSONObject msgrsp = JSONUtil.getJSONObject(offlinePayRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            // An empty or null retcode is treated like any other failure code.
            if (!TextUtils.isEmpty(retcode) && retcode.equals("0000")) {
                String tradeState = JSONUtil.getJsonStr(msgrsp, "tradeState");
                presenter.view.offlinePaySuss(tradeState, retshow);
            } else {
                presenter.view.toast(presenter.context, retshow);
            }
        }
    }
}
