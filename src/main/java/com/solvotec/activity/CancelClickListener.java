/*
 * Handles the exit dialog's Cancel button: it only dismisses the dialog, leaving the payment page
 * open.
 */
package com.solvotec.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final UnionFormPayActivity owner;

    CancelClickListener(UnionFormPayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
