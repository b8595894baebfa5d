/*
 * Handles the reply to CardPresenter.queryOfflineAccount. On success it passes the payee account
 * number, account name, bank and contact to getOfflinePayAccountSuss; otherwise it shows retshow.
 * Transport failures are both logged and shown as a toast.
 */
package com.mirolio.pay.cashier.callback;

import android.text.TextUtils;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class OfflineAccountCallback implements JsonCallback {
    final CardPresenter presenter;

    OfflineAccountCallback(CardPresenter presenter) {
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
        LogUtil.SystemPrint("线下支付收款账户信息 返回报文", response.toString());
        JSONObject getOfflinePayAccountRspMsg = JSONUtil.getJSONObject(response, "getOfflinePayAccountRspMsg");
        // Without getOfflinePayAccountRspMsg, the raw reply is only logged and the user sees no
        // message.
        if (null == getOfflinePayAccountRspMsg) {
            presenter.view.printLog(response.toString(), "e");
        } else {
            JSONObject msgrsp = JSONUtil.getJSONObject(getOfflinePayAccountRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
            // The isEmpty check keeps a null retcode away from equals; anything but exactly "0000"
            // falls to the toast.
            if (!TextUtils.isEmpty(retcode) && retcode.equals("0000")) {
                String payee_acno = JSONUtil.getJsonStr(msgrsp, "payee_acno");
                String payee_acname = JSONUtil.getJsonStr(msgrsp, "payee_acname");
                String contacts = JSONUtil.getJsonStr(msgrsp, "contacts");//联系人
                String openBank = JSONUtil.getJsonStr(msgrsp, "openBank");//银行名称
                // openBank is passed before contacts, the reverse of the order in which they are
                // read above.
                presenter.view.getOfflinePayAccountSuss(payee_acno, payee_acname, openBank, contacts);
            } else {
                presenter.view.toast(presenter.context, retshow);
            }
        }
    }
}
