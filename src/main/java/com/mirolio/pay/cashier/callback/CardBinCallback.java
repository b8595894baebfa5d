/*
 * Handles the card-bin query sent by CardPresenter.queryCardBin. It merges the name and card
 * number the user typed, which travel in the request's Bundle, with the bank details from the
 * reply into a CardInfo for onGetCardInfoSucc; any other code is shown as a toast of retshow.
 */
package com.mirolio.pay.cashier.callback;

import android.os.Bundle;

import com.mirolio.pay.cashier.model.CardInfo;
import com.mirolio.pay.cashier.view.BindCardInputActivity;
import com.mirolio.pay.common.LogUtil;
import com.mirolio.pay.sms.JsonCallback;
import com.mirolio.pay.util.JSONUtil;

import org.json.JSONObject;

class CardBinCallback implements JsonCallback {
    final CardPresenter presenter;

    /**
     * The same Bundle that queryCardBin used to build the request; it is read again here for the
     * name and card number.
     */
    final Bundle bundle;

    CardBinCallback(CardPresenter presenter, Bundle bundle) {
        this.presenter = presenter;
        this.bundle = bundle;
    }


    @Override
    public void onFailure(String exception) {
        presenter.view.dismissProgress();
        presenter.view.toast(presenter.context, exception);
    }

    @Override
    public void onResponse(JSONObject response) {
        presenter.view.dismissProgress();
        LogUtil.SystemPrint("查询卡bin 返回报文", response.toString());
        JSONObject cabinQryRspMsg = JSONUtil.getJSONObject(response, "cabinQryRspMsg");
        // A reply without cabinQryRspMsg ends with the progress closed and no message to the user.
        if (null != cabinQryRspMsg) {
            JSONObject msgrsp = JSONUtil.getJSONObject(cabinQryRspMsg, "msgrsp");
            String retcode = JSONUtil.getJsonStr(msgrsp, "retcode");
            // Only "0000" counts as success. cardBin, cardBinId, cardKind, bankCode and flag are
            // read as ints and bankName as text.
            if (retcode.equals("0000")) {
                CardInfo cardInfo = new CardInfo();
                cardInfo.setName(bundle.getString(BindCardInputActivity.USER_NAME_KEY));
                cardInfo.setCardNo(bundle.getString(BindCardInputActivity.USER_CARD_NO_KEY));
                cardInfo.setCardBin(JSONUtil.getJsonInt(msgrsp, "cardBin"));
                cardInfo.setCardBinId(JSONUtil.getJsonInt(msgrsp, "cardBinId"));
                cardInfo.setCardKind(JSONUtil.getJsonInt(msgrsp, "cardKind"));
                cardInfo.setBankCode(JSONUtil.getJsonInt(msgrsp, "bankCode"));
                cardInfo.setFlag(JSONUtil.getJsonInt(msgrsp, "flag"));
                cardInfo.setBankName(JSONUtil.getJsonStr(msgrsp, "bankName"));
                presenter.view.onGetCardInfoSucc(cardInfo);
            } else {
                String retshow = JSONUtil.getJsonStr(msgrsp, "retshow");
                presenter.view.toast(presenter.context, retshow);
            }
        }
    }
}
