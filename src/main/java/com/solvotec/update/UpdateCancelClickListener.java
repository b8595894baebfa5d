/*
 * Closes the optional-update dialog when its cancel button is pressed, first dismissing it and
 * then cancelling it.
 */
package com.solvotec.update;

import android.view.View;

class UpdateCancelClickListener implements View.OnClickListener {
    final UpdateDialogHelper helper;

    UpdateCancelClickListener(UpdateDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        this.helper.dialog.dismiss();
        this.helper.dialog.cancel();
    }
}
