/*
 * Receives the picker's year and month and writes them into the card screen's valid-date field as
 * YYMM.
 */
package com.mirolio.pay.cashier.view;

import com.mirolio.pay.util.CustomDatePicker;

class DatePickCallback implements CustomDatePicker.DatePickerListener {
    final DatePickClickListener clickListener;

    DatePickCallback(DatePickClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void dateChoose(String year, String month) {
        // Drops the first two characters, so a four-character year keeps its last two; year needs
        // at least two characters.
        String ys = year.substring(2);
        clickListener.activity.validDateEdit.setText(ys + month);
    }
}
