/*
 * Shows the single shared loading dialog. On first use it creates the dialog and attaches
 * listeners that clear the shared reference on cancel or dismiss. A null context does nothing. An
 * existing dialog is reused with only its cancelable flag updated, and show is skipped while it is
 * visible, so repeated calls never stack dialogs.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.Context;

import net.galnovo.tifa.util.LOG;

final class ShowDialogTask implements Runnable {
    final Context context;
    final boolean cancelable;
    ShowDialogTask(Context context, boolean cancelable){
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if(context != null){
            // A reused dialog keeps the context it was built with, so this task's context matters
            // only when no dialog exists.
            if(LoadingUtils.dialog == null){
                LoadingUtils.dialog = new LoadingDialog(context);
                LoadingUtils.dialog.setOnCancelListener(new ClearOnCancelListener(this));
                LoadingUtils.dialog.setOnDismissListener(new ClearOnDismissListener(this));
            }
            LoadingUtils.dialog.setCancelable(cancelable);
            if(!LoadingUtils.dialog.isShowing()){
                LOG.d(LoadingUtils.TAG, "showLoadingDialog:" + LoadingUtils.dialog);
                LoadingUtils.dialog.show();
            }
        }
    }
}
