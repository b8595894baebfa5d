/*
 * Presenter callback for the card-input screen: a successful card lookup opens ShowNewCardActivity
 * carrying the card info, and a card bin query is forwarded to the activity's presenter.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.os.Bundle;

import com.mirolio.pay.cashier.model.CardInfo;
import com.mirolio.pay.cashier.view.callback.CashierView;

/**
 * 获取卡号信息的回调
 */
class BindCardInfoListener extends CashierView {

    final BindCardInputActivity activity;

    BindCardInfoListener(BindCardInputActivity activity) {
        this.activity = activity;
    }

    //获取卡号信息失败的回调
    @Override
    public void onGetCardInfoFail(String pErrorMsg) {
    }

    //获取卡号信息成功的回调
    @Override
    public void onGetCardInfoSucc(CardInfo pCardInfo) {
        // The card is put into the activity's own extras bundle, not a copy, so it stays there for
        // any later intent built from those extras.
        activity.extras.putSerializable("newCardInfoOb", pCardInfo);
        Intent intent = new Intent();
        intent.setClass(activity, ShowNewCardActivity.class);
        intent.putExtras(activity.extras);
        activity.startActivity(intent);
    }

    //根据卡号获取卡种
    @Override
    public void getCardBinInfo(Bundle mExtras) {
        activity.presenter.queryCardBinInfo(mExtras);
    }
}
