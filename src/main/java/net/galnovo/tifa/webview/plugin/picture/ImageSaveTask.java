/*
 * Background job run by TaskExecutor that encodes a picked or captured bitmap according to the
 * camera's current options and reports the result to JavaScript. Base64 output is built in memory;
 * other destination types write a file under the image directory and report its path. Callbacks
 * are posted through the camera's main-thread handler, and the loading dialog is dismissed at the
 * end.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StreamUtil;

class ImageSaveTask implements Runnable {

    final TIFAPluginCamera camera;
    final Bitmap bitmap;

    ImageSaveTask(TIFAPluginCamera camera, Bitmap bitmap) {
        this.camera = camera;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (camera.currentOptions.destinationType == TIFAPluginCamera.CameraOptions.DEST_TYPE_BASE64) {
            final String imageDataString = camera.bitmapToBase64(bitmap);
            // 将图像的base64字符串回调给TIFAWebView
            camera.handler.post(new Base64CallbackTask(this, imageDataString));
        } else {
            // Named by the current milliseconds; the extension is .jpg only when encodingType is
            // JPG, and .png for any other value.
            String imgPath = camera.IMG_SAVE_PATH + "/" + System.currentTimeMillis()
                    + (camera.currentOptions.encodingType == TIFAPluginCamera.CameraOptions.ENCODING_TYPE_JPG ? ".jpg" : ".png");
            try {
                FileOutputStream fos = new FileOutputStream(new File(imgPath));
                camera.compressDestImg(bitmap, camera.currentOptions, fos);
                StreamUtil.closeQuietly(fos);
                camera.handler.post(new PathCallbackTask(this, imgPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LOG.d(TIFAPluginCamera.TAG, "process complete dismiss loading:");
        camera.loadingDialog.dismiss();
    }
}
