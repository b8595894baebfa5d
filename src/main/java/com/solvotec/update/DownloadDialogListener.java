package com.solvotec.update;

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
        this.dialog.setMax((int) total);
        this.dialog.setProgressNumberFormat("");
        this.dialog.setProgress((int) loaded);
        if (loaded == total) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onComplete(String url, String path) {
    }

    @Override
    public void onError(int errorCode, String message) {
    }
}
