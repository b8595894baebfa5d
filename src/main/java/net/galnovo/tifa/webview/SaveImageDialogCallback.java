/*
 * When the save dialog is confirmed, loads the image at the stored address as a bitmap and passes
 * it to a SaveImageResultCallback, which writes it to storage.
 */
package net.galnovo.tifa.webview;

import net.galnovo.tifa.util.DialogUtil;
import net.galnovo.tifa.util.ImageUtil;

class SaveImageDialogCallback implements DialogUtil.ConfirmCallback {
    final ImageLongClickListener listener;
    final String imageUrl;

    SaveImageDialogCallback(ImageLongClickListener listener, String imageUrl) {
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onConfirm() {
        ImageUtil.loadBitmap(listener.webView.getContext(), imageUrl, new SaveImageResultCallback(this));
    }
}
