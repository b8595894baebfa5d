/*
 * On dismiss, clears the shared LoadingUtils dialog only if it still points at this dialog, so a
 * newer dialog created in between is kept.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.DialogInterface;

class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    final ShowDialogTask task;
    ClearOnDismissListener(ShowDialogTask task){
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (LoadingUtils.dialog == dialog) {
            LoadingUtils.dialog = null;
        }
    }
}
