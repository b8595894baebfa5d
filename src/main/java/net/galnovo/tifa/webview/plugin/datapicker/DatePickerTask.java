/*
 * Runs on the main thread to open a DatePickerDialog at the given time; its DateSetListener
 * answers the page through this task's callback id.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DatePickerTask implements Runnable {

    final TIFAPluginDatePicker picker;
    final long time;
    final String callbackId;

    DatePickerTask(TIFAPluginDatePicker picker, long time, String callbackId) {
        this.picker = picker;
        this.time = time;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // A time of 0 starts the dialog on today's date; any other value is read as epoch
        // milliseconds in the default time zone.
        Date date = time == 0 ? new Date() : new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Clearing the flag lets the new dialog's listener answer once.
        picker.isOnDateSet = false;
        DatePickerDialog pickerDialog = new DatePickerDialog(picker.getContext(), new DateSetListener(this), year, month, day);
        pickerDialog.show();

    }
}
