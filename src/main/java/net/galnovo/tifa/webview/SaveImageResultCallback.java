/*
 * Receives the loaded bitmap, saves it as a PNG file and shows the saved path in a short toast.
 */
package net.galnovo.tifa.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import net.galnovo.tifa.util.ImageUtil;
import net.galnovo.tifa.util.StorageUtil;

class SaveImageResultCallback implements ImageUtil.ResultCallback<Bitmap> {
    final SaveImageDialogCallback dialogCallback;

    SaveImageResultCallback(SaveImageDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onResult(Bitmap result) {
        Context context = dialogCallback.listener.webView.getContext();
        // The file name is the current time in milliseconds followed by ".png".
        String filePath = StorageUtil.saveBitmap(result, System.currentTimeMillis() + ".png");
        // A null or empty path returned by saveBitmap is shown as the literal text "null".
        Toast.makeText(context,
                TextUtils.isEmpty(filePath) ? "null" : filePath,
                Toast.LENGTH_SHORT).show();
    }
}
