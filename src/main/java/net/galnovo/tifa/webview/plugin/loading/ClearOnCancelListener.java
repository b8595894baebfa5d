/*
 * On cancel, always clears the shared LoadingUtils dialog reference, so the next ShowDialogTask
 * builds a new dialog.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.DialogInterface;

class ClearOnCancelListener implements DialogInterface.OnCancelListener {
    final ShowDialogTask task;
    ClearOnCancelListener(ShowDialogTask task){
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LoadingUtils.dialog = null;
    }
}
