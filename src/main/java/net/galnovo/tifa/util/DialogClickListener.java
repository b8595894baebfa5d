/*
 * Click handler for DialogUtil's save dialog. It runs the confirm callback first, then cancels the
 * dialog held in DialogUtil's dialog field, which showSaveDialog sets.
 */
package net.galnovo.tifa.util;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final DialogUtil.ConfirmCallback callback;
    final DialogUtil dialogUtil;

    DialogClickListener(DialogUtil dialogUtil, DialogUtil.ConfirmCallback callback) {
        this.dialogUtil = dialogUtil;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialogUtil.dialog.cancel();
    }
}
