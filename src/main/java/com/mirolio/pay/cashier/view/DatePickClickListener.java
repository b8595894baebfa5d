/*
 * Click handler that opens a new CustomDatePicker on each click, with a DatePickCallback that
 * writes the chosen date back into this listener's activity.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

import com.mirolio.pay.util.CustomDatePicker;

class DatePickClickListener implements View.OnClickListener {
    final ShowNewCardActivity activity;

    DatePickClickListener(ShowNewCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomDatePicker cdp = new CustomDatePicker();
        cdp.showNoPaper(activity, new DatePickCallback(this));
    }
}
