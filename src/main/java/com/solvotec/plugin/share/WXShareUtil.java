/*
 * Wraps the WeChat open SDK to send text, an image or a web page to a chat or to the timeline. The
 * constructor creates the API handle and records whether the app is installed and whether it
 * supports the timeline. Each share method first returns with a toast when the app is absent.
 * Otherwise it builds a media message, checks that the thumbnail stays within 32 KB, picks the
 * scene from isShareToTimeLine and sends the request. Callers set the scene with
 * setIsShareToTimeLine before sharing.
 */
package com.solvotec.plugin.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirolio.jzepaywallet.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import net.sourceforge.simcpux.Util;

public class WXShareUtil {
    private Context context;

    public static final String TAG = WXShareUtil.class.getCanonicalName();

    /**
     * Minimum value of getWXAppSupportAPI for which judgeWXState reports timeline support.
     */
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Static, so it is shared by all instances and reflects the last constructor that found the
     * app installed; it keeps its earlier value when the app is absent.
     */
    public static boolean isSurportTimeLine = true;

    private IWXAPI api;

    /**
     * Edge length in pixels of the square thumbnails made for image shares.
     */
    private static final int THUMB_SIZE = 150;

    private boolean hasWXInstall = false;

    /**
     * False selects the chat scene and true the timeline, in every share method.
     */
    private boolean isShareToTimeLine = false;

    /**
     * Resolved once when the class loads; the local-file image mode reads test.png from here.
     */
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Values of imgType in shareImage; any other value falls through the switch and sends nothing.
     */
    private static final int IMAGE_SHARE_BINARY   = 0;
    private static final int IMAGE_SHARE_NATIVE_URL    = 1;
    private static final int IMAGE_SHARE_URL = 2;

    public WXShareUtil(Context context){
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Must run after api is assigned, since it queries the installed app through it.
        judgeWXState();
    }

    public void setIsShareToTimeLine(boolean isShare){
        isShareToTimeLine = isShare;
    }

    //判断微信是否存在，并判断是否支持分享到朋友圈
    private void judgeWXState() {
        if (api.isWXAppInstalled()){
            hasWXInstall = true;
            if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                WXShareUtil.isSurportTimeLine = true;
            }else {
                WXShareUtil.isSurportTimeLine = false;
            }
        }else {
            hasWXInstall = false;
        }
    }

    public void shareText(String text){
        if(!hasWXInstall){
            Toast.makeText(context,"检测到你的设备还未安装微信，请先下载安装此应用！",Toast.LENGTH_LONG).show();
            return;
        }

        // Checked after the install test, so empty text still shows the toast when the app is
        // missing, but otherwise it is dropped silently.
        if (text == null || text.length() == 0) {
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "文本分享";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;

        req.scene = (isShareToTimeLine)?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     *
     * @param imgType 分享图片类型：
     *                0：二进制
     *                1：本地文件
     *                2：url
     */
    public void shareImage(int imgType){
        if(!hasWXInstall){
            Toast.makeText(context,"检测到你的设备还未安装微信，请先下载安装此应用！",Toast.LENGTH_LONG).show();
            return;
        }

        switch (imgType){
            case IMAGE_SHARE_BINARY:
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // Scaled to 150x150 whatever the icon's aspect ratio; the last argument only turns
                // on filtering.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                bitmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                // A thumbnail over 32 KB stops the share after checkThumbDataSize shows its toast.
                if (checkThumbDataSize(msg.thumbData.length) != -1) {
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = isShareToTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
                break;
            case IMAGE_SHARE_NATIVE_URL:
                // Fixed path under the external storage root; a missing file shows a toast with
                // the path and sends nothing.
                String nativeUrl = SDCARD_ROOT + "/test.png";
                Log.d(TAG,"native_url =================     ");
                File file = new File(nativeUrl);
                if (!file.exists()) {
                    String tip = context.getString(R.string.send_img_file_not_exist);
                    Toast.makeText(context, tip + " path = " + nativeUrl,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                WXImageObject imageObject = new WXImageObject();
                // This mode sends the image by file path, and only the thumbnail is built from the
                // decoded file.
                imageObject.setImagePath(nativeUrl);
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;

                Bitmap localBitmap = BitmapFactory.decodeFile(nativeUrl);
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(localBitmap, THUMB_SIZE, THUMB_SIZE, true);
                localBitmap.recycle();
                mediaMessage.thumbData = Util.bmpToByteArray(thumbBitmap, true);

                if (checkThumbDataSize(mediaMessage.thumbData.length) != -1) {
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = mediaMessage;
                    req.scene = isShareToTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }

                break;
            case IMAGE_SHARE_URL:
                try {
                    WXImageObject imgObjUrl = new WXImageObject();
                    WXMediaMessage msgUrl = new WXMediaMessage();
                    msgUrl.mediaObject = imgObjUrl;
                    // The download runs on the calling thread. Any failure in opening, decoding or
                    // scaling is caught below, and nothing is sent.
                    InputStream urlStream = new URL("http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg").openStream();
                    Bitmap bmpUrl = BitmapFactory.decodeStream(urlStream);
                    urlStream.close();
                    // Unlike the other modes, the full image travels as bytes in imageData,
                    // alongside the scaled thumbnail.
                    imgObjUrl.imageData = Util.bmpToByteArray(bmpUrl, false);
                    Bitmap thumbBmpUrl = Bitmap.createScaledBitmap(bmpUrl, THUMB_SIZE,THUMB_SIZE, true);
                    bmpUrl.recycle();
                    msgUrl.thumbData = Util.bmpToByteArray(thumbBmpUrl, true);
                    if (checkThumbDataSize(msgUrl.thumbData.length) != -1) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img_url");
                        req.message = msgUrl;
                        req.scene = isShareToTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    public void shareWebPage(String webPageUrl, String title){
        if(!hasWXInstall){
            Toast.makeText(context,"检测到你的设备还未安装微信，请先下载安装此应用！",Toast.LENGTH_LONG).show();
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webPageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = "示例支付，让生活更美好";
        // The launcher icon is used unscaled as the thumbnail, so its size alone decides whether
        // the 32 KB limit below is met.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        // Same limit as checkThumbDataSize: integer division rounds down, so 33,791 bytes gives 32
        // and passes, while 33,792 gives 33 and stops the share.
        int thumb_size = msg.thumbData.length / 1024;
        if(thumb_size > 32){
            Toast.makeText(context,"您分享的图片过大  size = "+thumb_size,Toast.LENGTH_SHORT).show();
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = (isShareToTimeLine) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private int checkThumbDataSize(int length) {
        // Returns the size in whole kilobytes, or -1 after a toast when it exceeds 32; e.g. 40,000
        // bytes gives 39, so -1. Callers treat only -1 as failure, so an empty array, size 0,
        // passes.
        int thumb_size = length / 1024;
        if(thumb_size > 32){
            Toast.makeText(context,"您分享的图片过大  size = "+thumb_size,Toast.LENGTH_SHORT).show();
            thumb_size = -1;
        }
        return thumb_size;
    }

    private String buildTransaction(final String type) {
        // Transaction ids join the type with the millisecond clock, e.g. "text" and 12345 give
        // "text12345", so two shares of one type in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
