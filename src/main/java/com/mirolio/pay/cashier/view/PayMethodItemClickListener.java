/*
 * Handles a tap on a bank card row in the cashier desk list. It switches the desk to pay type 1,
 * highlights the tapped row when the list's adapter is a BankCardAdapter, and records card payment
 * as the current way.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.mirolio.pay.adapter.BankCardAdapter;

class PayMethodItemClickListener implements AdapterView.OnItemClickListener {
    final PayCashierDeskActivity activity;

    PayMethodItemClickListener(PayCashierDeskActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.switchPayType(1);
        ListAdapter adapter = activity.bankCardListView.getAdapter();
        // Any other adapter type is left untouched, so no row is highlighted, but the state
        // changes below still apply.
        if (adapter instanceof BankCardAdapter) {
            BankCardAdapter ba = (BankCardAdapter) adapter;
            ba.setSelectedPosition(position);
        }
        // Setting payWayState to 1 and clearing the offline flag lets PayConfirmListener go on to
        // payment instead of showing the offline toast.
        activity.payWayState = 1;
        activity.offlinePaySelected = false;
    }
}
