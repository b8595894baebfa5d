/*
 * Dismisses the shared loading dialog if there is one and clears the reference, so the next show
 * builds a new dialog.
 */
package net.galnovo.tifa.webview.plugin.loading;

import net.galnovo.tifa.util.LOG;

/**
 * 消失 dialog
 *
 */
final class DismissDialogTask implements Runnable {
    @Override
    public void run() {
        if(LoadingUtils.dialog != null){
            LOG.d(LoadingUtils.TAG, "dismisslOADING");
            LoadingUtils.dialog.dismiss();
            LoadingUtils.dialog = null;
        }
    }
}
