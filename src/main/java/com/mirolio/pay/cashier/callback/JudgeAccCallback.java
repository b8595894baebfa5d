/*
 * Handles the reply to CardPresenter.queryPayMethod. On success it gives the view the tradetype
 * string, and on failure the server's retshow.
 */
package com.mirolio.pay.cashier.callback;

import android.text.TextUtils;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class JudgeAccCallback implements JsonCallback {
    final CardPresenter presenter;

    JudgeAccCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String exception) {
        // A transport failure only closes the progress and logs; neither judgeAccnoSucc nor
        // judgeAccnoFail is called.
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("查询支付方式 onFailure", exception);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("查询支付方式 onResponse", response.toString());
        JSONObject judgeAccRspMsg = JSONUtil.getJSONObject(response, "judgeAccRspMsg");
        if (null != judgeAccRspMsg) {
            JSONObject msgrsp = JSONUtil.getJSONObject(judgeAccRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retShow = JSONUtil.getJsonStr(msgrsp, "retshow");
            String tradeType = JSONUtil.getJsonStr(msgrsp, "tradetype");
            // Putting the constant first keeps a null retcode on the failure branch. A "0000"
            // reply with an empty tradetype calls no view method, and neither does a reply without
            // judgeAccRspMsg.
            if ("0000".equals(retcode)) {
                if(!TextUtils.isEmpty(tradeType)){
                    presenter.view.judgeAccnoSucc(tradeType);
                }
            } else {
                presenter.view.judgeAccnoFail(retShow);
            }
        }

    }
}
