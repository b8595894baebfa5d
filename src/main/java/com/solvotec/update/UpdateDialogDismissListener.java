/*
 * Receives dismissal of the update dialog together with whether the update was marked as forced.
 */
package com.solvotec.update;

import android.content.DialogInterface;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialogHelper helper;
    final boolean force;

    UpdateDialogDismissListener(UpdateDialogHelper helper, boolean force) {
        this.helper = helper;
        this.force = force;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.force) {
        }
    }
}
