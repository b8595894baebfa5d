/*
 * Turns a binary HTTP response into a value for the page's success callback and posts that
 * delivery through the plugin's handler. With mimeType "stream-file" the bytes are written to a
 * cache file, and FileSuccessTask is posted with that file. With "stream-base64" the bytes become
 * Base64 text, and StringSuccessTask is posted with it. Any other mimeType posts nothing.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galnovo.tifa.util.ApiConfig;
import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.util.Md5Util;
import net.galnovo.tifa.util.StreamUtil;

import org.apache.http.Header;

class ResponseTask implements Runnable {
    final TIFAPluginHttp.BinaryResponseHandler callback;
    final Header[] headers;
    final byte[] data;
    final int statusCode;
    ResponseTask(TIFAPluginHttp.BinaryResponseHandler callback, Header[] headers, byte[] data, int statusCode){
        this.callback = callback;
        this.headers = headers;
        this.data = data;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        String mimeType = callback.request.getMimeType();
        String contentType = ApiConfig.getContentType(headers);
        if("stream-file".equals(mimeType)){
            String extension = ApiConfig.getImageExtension(contentType);
            LOG.d(callback.logTag, "onSuccess:" + contentType + ", " + extension);
            // The name is the MD5 of the URL plus an extension taken from the Content-Type, so the
            // same URL always reuses and overwrites one cache file.
            String fileName = Md5Util.md5(callback.request.getUrl()) + "." + extension;
            File cacheFile = new File(callback.plugin.httpCacheFilePath, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                fos.write(data);
                fos.flush();
                StreamUtil.closeQuietly(fos);
                callback.plugin.handler.post(new FileSuccessTask(this, cacheFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if("stream-base64".equals(mimeType)){
            // Base64.DEFAULT inserts line breaks into long output.
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            String ct = ApiConfig.getContentType(headers);
            // With a Content-Type the result becomes a data URI such as
            // "data:image/png;base64,<text>"; without one it stays bare Base64.
            if(!TextUtils.isEmpty(ct)){
                base64 = "data:"+ct+";base64,"+base64;
            }
            callback.plugin.handler.post(new StringSuccessTask(this, base64));
        }
    }
}
