/*
 * Connects a DownloadTask to an UpdateProgressDialog: progress updates move the bar, and
 * completion hands the downloaded file to the system package installer.
 */
package com.solvotec.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class DownloadDialogListener implements DownloadTask.DownloadListener {
    final UpdateProgressDialog dialog;

    DownloadDialogListener(UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, long loaded, long total) {
        // The long values are cast to int for the ProgressDialog API. Max is reset on every call
        // because total is only known once the response arrives.
        this.dialog.setMax((int) total);
        this.dialog.setProgressNumberFormat("");
        this.dialog.setProgress((int) loaded);
        // The dialog closes as soon as loaded reaches total. For example, a zero-length response
        // posts 0 of 0 and dismisses immediately.
        if (loaded == total) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onComplete(String url, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type with ACTION_VIEW makes the system open the file with the package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        Context context = this.dialog.getContext();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // Otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onError(int errorCode, String message) {
    }
}
