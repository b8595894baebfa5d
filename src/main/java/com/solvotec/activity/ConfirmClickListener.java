/*
 * Handles the exit dialog's confirm button by finishing the payment activity with result code "3"
 * as its data extra.
 */
package com.solvotec.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final UnionFormPayActivity owner;

    ConfirmClickListener(UnionFormPayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishWithResult("3");
    }
}
