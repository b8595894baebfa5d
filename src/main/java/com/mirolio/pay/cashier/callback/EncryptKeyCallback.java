/*
 * Handles the reply to CardPresenter.getEncryptKey. On success it gives the view the key id and
 * key string; on every other outcome it sends a bare failure signal.
 */
package com.mirolio.pay.cashier.callback;

import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class EncryptKeyCallback implements JsonCallback {
    final CardPresenter presenter;

    EncryptKeyCallback(CardPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onFailure(String exception) {
        presenter.view.dismissProgress();
        // A transport failure, a missing getPasswordKeyRspMsg and any retcode other than "0000"
        // all end in getEncryptKeyFail with no message, so the view cannot tell them apart.
        presenter.view.getEncryptKeyFail();
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("获取密码因子 返回报文", response.toString());
        JSONObject getPasswordKeyRspMsg = JSONUtil.getJSONObject(response, "getPasswordKeyRspMsg");
        if (null == getPasswordKeyRspMsg) {
            presenter.view.getEncryptKeyFail();
        } else {
            JSONObject jsonObject = JSONUtil.getJSONObject(getPasswordKeyRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(jsonObject, "retcode");
            String retshow = JSONUtil.getJsonStr(jsonObject, "retshow");
            if (retcode.equals("0000")) {
                // id and keystr are passed together as one result.
                String id = JSONUtil.getJsonStr(jsonObject, "id");
                String encryptKey = JSONUtil.getJsonStr(jsonObject, "keystr");
                presenter.view.getEncryptKeySucc(id, encryptKey);
            } else {
                presenter.view.getEncryptKeyFail();
            }
        }

    }
}
