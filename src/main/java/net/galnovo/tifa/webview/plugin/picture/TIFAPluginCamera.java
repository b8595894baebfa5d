/*
 * Lets a web page take a photo or pick one from the gallery, optionally crop it square, and get it
 * back as Base64 or as a saved file path. getPicture parses the options and starts an external
 * activity; its result returns through onHostActivityActivityResult, which either starts a crop
 * activity, whose result comes back the same way, or decodes a bitmap for processResult.
 * processResult shows the loading dialog and runs ImageSaveTask on the executor, which compresses
 * the bitmap and reports it. One request's state lives in currentOptions and the two current file
 * paths, so a new getPicture mid-flow replaces it.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.ImageUtil;
import net.galnovo.tifa.util.JsonUtil;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.StreamUtil;
import net.galnovo.tifa.util.TaskExecutor;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class TIFAPluginCamera extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginCamera.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched again in
     * onHostActivityActivityResult to tell gallery, camera and crop results apart.
     */
    public static final int REQ_GET_PICTURE = 0x101;
    public static final int REQ_TAKE_PICTURE = 0x102;
    public static final int REQ_CLOP_PICTURE = 0x103;

    static final int DEFAULT_CROP_IMG_SIZE = 300;
    /**
     * Created in onAttach, so processResult must not run before the plugin is attached; shown by
     * processResult and dismissed by ImageSaveTask.
     */
    LoadingDialog loadingDialog;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Directory for captured, cropped and encoded images, set once by the constructor under the
     * workspace path.
     */
    String IMG_SAVE_PATH; // /img
    private String currentCaptureFilePath; // 当前拍照生成的文件路径
    private String currentClopImageFilePath; // 裁剪后图片文件保存路径
    /**
     * Options of the request in progress; every later step of the flow, including the background
     * tasks, reads them from here.
     */
    CameraOptions currentOptions;

    public TIFAPluginCamera() {
        initImagePath();
    }

    private void initImagePath() {
        IMG_SAVE_PATH = TIFA.getTIFAWorkspacePath() + "/img";
        File f = new File(IMG_SAVE_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    @Override
    public void onAttach() {
        loadingDialog = new LoadingDialog(getContext());
    }

    @JavascriptInterface
    public boolean getPicture(String optionStr) {
        LOG.d(TAG, "getPicture:" + optionStr);
        // Assigned before the null check, so invalid JSON also replaces any previous options with
        // null.
        currentOptions = CameraOptions.createFromJSONString(optionStr);
        if (currentOptions != null) {
            switch (currentOptions.sourceType) {
                case CameraOptions.SOURCE_TYPE_CAMERA: // 使用相机拍照
                    takePicture();
                    break;
                case CameraOptions.SOURCE_TYPE_GALLERY: // 从相册中选取照片
                    pickFromGallery();
                    break;
                // Any sourceType other than 1 or 2 starts nothing and reports false, though
                // currentOptions keeps the parsed value.
                default:
                    return false;
            }
            return true;
        }
        return false;
    }


    private void pickFromGallery() {
        // Only the crop output path is needed here; the picked image itself is read from the
        // returned URI.
        if (currentOptions.edit) {
            currentClopImageFilePath = IMG_SAVE_PATH + "/" + System.currentTimeMillis() + "_clop.jpg";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_GET_PICTURE);
    }

    private void takePicture() {
        // Capture target named by current milliseconds; the camera app writes the full-size photo
        // there because of EXTRA_OUTPUT.
        currentCaptureFilePath = IMG_SAVE_PATH + "/" + System.currentTimeMillis() + ".jpg";
        Log.d(TAG, "takePicture:" + currentCaptureFilePath);
        if (currentOptions.edit) {
            currentClopImageFilePath = IMG_SAVE_PATH + "/" + System.currentTimeMillis() + "_clop.jpg";
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentCaptureFilePath)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    @Override
    public void onHostActivityActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode + ", " + data);

        // Results whose resultCode is not RESULT_OK are ignored in every branch, so JavaScript
        // gets no callback for a cancelled pick, capture or crop.
        if (requestCode == REQ_GET_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                Log.d(TAG, "uri:" + uri);
                if (uri != null) {
                    if (currentOptions.edit) {
                        // On KitKat and later the content URI is turned into a file path by
                        // UriPathUtil and cropped as a file URI; older versions crop the URI as
                        // returned.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String path = UriPathUtil.getPath(getContext(), uri);
                            goCrop(Uri.fromFile(new File(path)));  // 裁剪内容图片
                        } else {
                            goCrop(uri);  // 裁剪内容图片
                        }
                    } else {
                        Bitmap bitmap = getBitmapFromUri(getContext(), uri);
                        processResult(bitmap);
                    }
                }
            }
        } else if (requestCode == REQ_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // When editing, the captured file is handed to the crop activity and is not
                // deleted here.
                if (currentOptions.edit) {
                    goCrop(Uri.fromFile(new File(currentCaptureFilePath)));
                } else {
                    Bitmap bitmap = getBitmapFromPath(currentCaptureFilePath);
                    processResult(bitmap);
                    try {
                        new File(currentCaptureFilePath).delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (requestCode == REQ_CLOP_PICTURE && resultCode == Activity.RESULT_OK) {
            // The crop activity was told to write to currentClopImageFilePath and return no data,
            // so the result is read from that file, which is deleted after decoding.
            File clopImg = new File(currentClopImageFilePath);
            Bitmap bitmap = getBitmapFromUri(getContext(), Uri.fromFile(clopImg));
            processResult(bitmap);
            clopImg.delete();
        }
    }


    private void goCrop(Uri uri) {
        int imgWidth = currentOptions.width;
        int imgHeight = currentOptions.height;

        // Fills a missing side from the other: 0×0 becomes 300×300, width 0 with height 200
        // becomes 200×200, width 640 with height 0 becomes 640×640.
        if (imgWidth == 0 && imgHeight == 0) {
            imgWidth = DEFAULT_CROP_IMG_SIZE;
            imgHeight = DEFAULT_CROP_IMG_SIZE;
        } else if (imgWidth == 0) {
            imgWidth = imgHeight;
        } else if (imgHeight == 0) {
            imgHeight = imgWidth;
        }

        cropImageUri(uri, Uri.fromFile(new File(currentClopImageFilePath)), imgWidth, imgHeight, REQ_CLOP_PICTURE);
    }

    /**
     * 裁剪图片
     *
     * @param uri     原图Uri
     * @param outPath 裁剪后图片保存路径
     * @param width   裁剪宽度
     * @param height  裁剪高度
     * @param reqCode 回调请求码
     */
    private void cropImageUri(Uri uri, Uri outPath, int width, int height, int reqCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY are fixed at 1, so the crop frame is square even when width and
        // height differ.
        intent.putExtra("aspectX", 1);// 裁剪区域宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);// 输出图片大小
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPath);
        // return-data false keeps the bitmap out of the result Intent; the image is only written
        // to outPath.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// no face detection
        startActivityForResult(intent, reqCode);
    }


    private static Bitmap getBitmapFromPath(String path) {
        Bitmap b = null;
        File f = new File(path);
        if (f.exists()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(f);
                b = BitmapFactory.decodeStream(input);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(input);
            }

        }
        return b;
    }

    /**
     * Reads through the ContentResolver, so both content and file URIs work; returns null when the
     * stream cannot be opened or decoded.
     */
    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        LOG.d(TAG, "getBitmapFromUri:" + uri);
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = contentResolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getBitmapFromUri" + e.getMessage(), e);
        } finally {
            StreamUtil.closeQuietly(input);
        }
        return bitmap;
    }

    /**
     * A null bitmap ends the flow silently: no dialog and no JavaScript callback.
     */
    private void processResult(final Bitmap bitmap) {
        if (bitmap != null) {
            loadingDialog.show();
            TaskExecutor.execute(new ImageSaveTask(this, bitmap));
        }
    }

    /**
     * Runs on the ImageSaveTask thread. Scaling happens only when at least one side is set, the
     * missing side copying the other, e.g. width 640 and height 0 scale to fit 640×640.
     */
    final void compressDestImg(Bitmap bitmap, CameraOptions cameraOptions, OutputStream os) {
        int imgWidth = cameraOptions.width;
        int imgHeight = cameraOptions.height;
        if (imgWidth != 0 || imgHeight != 0) {
            if (imgWidth == 0) {
                imgWidth = imgHeight;
            }
            if (imgHeight == 0) {
                imgHeight = imgWidth;
            }
            bitmap = ImageUtil.scaleToFit(imgWidth, imgHeight, bitmap);
        }

        // Only encodingType 2 gives PNG; every other value, including unknown ones, compresses as
        // JPEG.
        Bitmap.CompressFormat format = cameraOptions.encodingType == CameraOptions.ENCODING_TYPE_PNG
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Quality 0 is treated as 100; the JSON default is 75. PNG ignores the quality value.
        int quality = cameraOptions.quality == 0 ? 100 : cameraOptions.quality;

        bitmap.compress(format, quality, os);
        try {
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    final String bitmapToBase64(Bitmap bitmap) {
        String imageDataString = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                compressDestImg(bitmap, currentOptions, baos);
                imageDataString = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            } finally {
                StreamUtil.closeQuietly(baos);
            }
        }
        return imageDataString;
    }


    /**
     * Parsed form of the JSON options passed to getPicture; the int constants are the values
     * JavaScript must send.
     */
    static class CameraOptions implements Serializable {

        static final int SOURCE_TYPE_CAMERA = 1;
        static final int SOURCE_TYPE_GALLERY = 2;

        static final int DEST_TYPE_URI = 1;
        static final int DEST_TYPE_BASE64 = 2;

        static final int ENCODING_TYPE_JPG = 1;
        static final int ENCODING_TYPE_PNG = 2;

        int sourceType;
        int destinationType;
        int quality;
        boolean edit;
        int width;
        int height;
        int encodingType;
        String callback;

        private CameraOptions(int sourceType, int destinationType, boolean edit, int width, int height, int quality, int encodingType, String callback) {
            this.sourceType = sourceType;
            this.destinationType = destinationType;
            this.edit = edit;
            this.width = width;
            this.height = height;
            this.quality = quality;
            this.encodingType = encodingType;
            this.callback = callback;
        }

        static CameraOptions createFromJSONString(String jsonOptionStr) {
            try {
                return createFromJSONObject(new JSONObject(jsonOptionStr));
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Missing keys take defaults: camera source, URI destination, quality 75, JPG, edit on,
         * width 640; height and callback use JsonUtil's own defaults.
         */
        static CameraOptions createFromJSONObject(JSONObject jsonObject) {
            int sourceType = JsonUtil.getInt(jsonObject, "sourceType", SOURCE_TYPE_CAMERA);
            int destinationType = JsonUtil.getInt(jsonObject, "destinationType", DEST_TYPE_URI);

            int quality = JsonUtil.getInt(jsonObject, "quality", 75);
            int encodingType = JsonUtil.getInt(jsonObject, "encodingType", ENCODING_TYPE_JPG);
            // edit is an int in the JSON; only exactly 1 turns editing on, so 0 or 2 both turn it
            // off.
            int edit = JsonUtil.getInt(jsonObject, "edit", 1);

            int width = JsonUtil.getInt(jsonObject, "width", 640);
            int height = JsonUtil.getInt(jsonObject, "height");
            String callback = JsonUtil.getString(jsonObject, "callback");

            return new CameraOptions(sourceType, destinationType, edit == 1, width, height, quality, encodingType, callback);
        }
    }
}
