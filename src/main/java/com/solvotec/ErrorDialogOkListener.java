/*
 * Acts as the OK-button listener for the update-error alert built by UpdateErrorDialogTask,
 * keeping a reference to that task.
 */
package com.solvotec;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final UpdateErrorDialogTask parent;

    ErrorDialogOkListener(UpdateErrorDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
