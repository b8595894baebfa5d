/*
 * Starts the APK download for the given URL when the update dialog's confirm button is pressed.
 */
package com.solvotec.update;

import android.view.View;

import com.solvotec.util.GestureDialogFactory;

class UpdateConfirmClickListener implements View.OnClickListener {
    final UpdateDialogHelper helper;
    final String url;

    UpdateConfirmClickListener(UpdateDialogHelper helper, String url) {
        this.helper = helper;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The update dialog is left open here. Only the cancel listener closes it.
        GestureDialogFactory.startDownload(this.helper.activity, this.url);
    }
}
