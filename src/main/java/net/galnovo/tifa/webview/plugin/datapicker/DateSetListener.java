/*
 * Returns the date picked in a DatePickerDialog to page JavaScript as epoch milliseconds,
 * answering at most once per dialog through the plugin's isOnDateSet flag.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import net.galnovo.tifa.util.LOG;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerTask task;

    DateSetListener(DatePickerTask task) {
        this.task = task;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (!task.picker.isOnDateSet) {

            Calendar calendar = Calendar.getInstance();
            // set keeps the current time of day from getInstance, so the result is the chosen day
            // at the moment of choosing; month 0 is January.
            calendar.set(year, month, dayOfMonth);
            long time = calendar.getTimeInMillis();

            LOG.d(TIFAPluginDatePicker.TAG, "onDateSet:");
            task.picker.getTIFAWebView().callJavaScriptCallback(task.callbackId, String.valueOf(time));
            task.picker.isOnDateSet = true;
        }
    }
}
