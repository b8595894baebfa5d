/*
 * Handles the progress dialog's cancel button by stopping the download and then closing the
 * dialog.
 */
package com.solvotec.update;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateProgressDialog dialog;

    CancelDownloadListener(UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only sets the task's cancel flag. The download thread stops at its next loop check,
        // not immediately.
        this.dialog.cancelDownload();
        this.dialog.cancel();
    }
}
