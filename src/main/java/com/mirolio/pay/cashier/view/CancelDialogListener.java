/*
 * Dialog button handler that only cancels the dialog it belongs to; the UnionPayActivity reference
 * it holds is never read.
 */
package com.mirolio.pay.cashier.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final UnionPayActivity activity;

    CancelDialogListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
