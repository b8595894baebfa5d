/*
 * A horizontal ProgressDialog that owns one DownloadTask and shows its progress through a
 * DownloadDialogListener. The static showDownload configures, starts and displays it in one call.
 */
package com.solvotec.update;

import android.app.ProgressDialog;
import android.content.Context;

public class UpdateProgressDialog extends ProgressDialog {
    int progressStyle = 2;
    private DownloadTask downloader;

    public UpdateProgressDialog(Context context, String url, String path) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        // The task is created here, so its Handler binds to the constructing thread's Looper, and
        // progress callbacks arrive on that thread.
        this.downloader = new DownloadTask(url, path);
        this.downloader.setListener(new DownloadDialogListener(this));
    }

    public void start() {
        this.downloader.start();
    }

    final void cancelDownload() {
        this.downloader.cancel();
    }

    public static void showDownload(Context context, String url, String path, boolean outerCancel) {
        UpdateProgressDialog progress = new UpdateProgressDialog(context, url, path);
        // The dialog cannot be closed by back press or outside touch. When outerCancel is false,
        // only a finished download closes it.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setTitle("更新中");
        // The positive button is used as the cancel control. It stops the download through
        // cancelDownload before closing the dialog.
        if (outerCancel) {
            progress.setButton(BUTTON_POSITIVE, "取消", new CancelDownloadListener(progress));
        }
        // onStart runs synchronously inside start(). Progress callbacks are posted and arrive
        // after show().
        progress.start();
        progress.show();
    }
}
