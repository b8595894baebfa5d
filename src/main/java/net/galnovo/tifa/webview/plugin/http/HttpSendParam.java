/*
 * Holds one HTTP request read from JSON (url, type, body data, headers, callback names, mimeType,
 * serviceSign and wscomEncrypt) and turns it into request headers and a request body.
 * fromJsonString and fromJson build an instance. If type is missing it defaults to "GET", and if
 * wscomEncrypt is missing it defaults to true. buildHeaders converts the headers object into an
 * array. createEntity picks the body form from the Content-Type found in those same headers. The
 * Content-Type has no field of its own and lives in the headers JSON, so setContentType changes
 * what both createEntity and buildHeaders produce.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import net.galnovo.tifa.crypto.ResponseDecryptor;
import net.galnovo.tifa.http.RequestParams;
import net.galnovo.tifa.util.JsonUtil;
import net.galnovo.tifa.util.LOG;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求参数
 */
class HttpSendParam {
    static final String TAG = HttpSendParam.class.getSimpleName();
    private String url;
    private JSONObject data;
    private String type;
    private String successCallback;
    private String errorCallback;
    /**
     * Request headers as name-to-value JSON, and the only place the Content-Type is kept.
     */
    private JSONObject headers;
    private String mimeType;
    /**
     * Read only by createEntity's JSON branch, which hands it to buildRequestBody.
     */
    private int serviceSign;
    /**
     * Starts as true here and in fromJson, and is used only when a JSON body is built.
     */
    private boolean wscomEncrypt=true;

    public boolean isWscomEncrypt() {
        return wscomEncrypt;
    }

    public void setWscomEncrypt(boolean wscomEncrypt) {
        this.wscomEncrypt = wscomEncrypt;
    }

    public void setServiceSign(int serviceSign) {
        this.serviceSign = serviceSign;
    }

    public int getServiceSign() {
        return serviceSign;
    }

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /**
     * Always reads the Content-Type back from the headers JSON, so it shows whatever the parsed
     * headers or setContentType put there.
     */
    String getContentType(){
        return JsonUtil.getString(headers, "Content-Type");
    }

    /**
     * Writes into the headers JSON, so setHeaders must already hold a non-null object. A
     * JSONException is only printed.
     */
    void setContentType(String contentType){
        try {
            headers.put("Content-Type", contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String getMimeType() {
        return mimeType;
    }

    void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns a FileEntity, a StringEntity, a RequestParams, a multipart entity or null, so
     * callers must check the runtime type. Null comes back when data is null, when an octet-stream
     * body finds no existing file, when the JSON branch hits an encoding error, or when the form
     * branch sees an empty data object.
     */
    public Object createEntity(){
        RequestParams params = null;
        Object result = null;
        String contentType = null;
        if(data != null){
            // Lower-casing plus contains makes the match loose. For example, "Application/JSON;
            // charset=UTF-8" still reaches the JSON branch.
            if(getContentType() != null){
                contentType = getContentType().toLowerCase();
            }
            if(!TextUtils.isEmpty(contentType) && (contentType.contains("application/octet-stream"))){
                // The first value starting with "@" names the file to send as the whole body. For
                // example, "@/sdcard/a.bin" sends /sdcard/a.bin.
                Iterator<String> keys = data.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    String value = JsonUtil.getString(data, key);
                    if(!TextUtils.isEmpty(value) && value.startsWith("@")){
                        File file = new File(value.substring(1));
                        if(file.exists()){
                            result = new FileEntity(file, "application/octet-stream");
                        }
                        // The loop stops at that first "@" value even when the file is missing,
                        // which leaves result null.
                        break;
                    }
                }
            }else if(!TextUtils.isEmpty(contentType) && (contentType.contains("application/json") || contentType.contains("application/json"))){
                LOG.d(TAG,"data:" + data.toString());
                try {
                    int serviceSign = getServiceSign();
                    // The whole data JSON text is passed to buildRequestBody together with
                    // serviceSign and the wscomEncrypt flag, and its output becomes the UTF-8
                    // body.
                    String content = ResponseDecryptor.getInstance().buildRequestBody(data.toString(), serviceSign, isWscomEncrypt());
                    result = new StringEntity(content.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                // Any other or missing Content-Type builds form parameters. Empty values are
                // dropped, and values starting with "@" are attached as files.
                boolean hasFile = false;
                Iterator<String> keys = data.keys();
                while (keys.hasNext()){
                    // RequestParams is created only once a key is seen, so an empty data object
                    // leaves result null rather than an empty params object.
                    if(params == null){
                        params = new RequestParams();
                    }
                    String key = keys.next();
                    String value = JsonUtil.getString(data, key);
                    if(!TextUtils.isEmpty(value)){
                        if(value.startsWith("@")){
                            try {
                                params.put(key, new File(value.substring(1)));
                                hasFile = true;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }else{
                            params.put(key, value);
                        }
                    }
                }
                result = params;
                // Plain key-values return the RequestParams itself. Once any file has been
                // attached, the params are converted to a multipart entity instead.
                if(params != null && hasFile){
                    result = params.toMultipartEntity();
                }
            }

        }
        return result;
    }

    void setData(JSONObject data) {
        this.data = data;
    }

    String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    String getSuccessCallback() {
        return successCallback;
    }

    void setSuccessCallback(String successCallback) {
        this.successCallback = successCallback;
    }

    String getErrorCallback() {
        return errorCallback;
    }

    void setErrorCallback(String errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Wraps every non-empty header value in a BasicHeader. Returns null, not an empty array, when
     * headers is null or every value is empty.
     */
    Header[] buildHeaders() {
        Header[] result = null;
        if(headers != null){
            ArrayList<Header> headerInfos = new ArrayList<Header>();
            Iterator<String> names = headers.keys();
            while (names.hasNext()){
                String name = names.next();
                String value = JsonUtil.getString(headers, name);
                if(!TextUtils.isEmpty(value)) {
                    headerInfos.add(new BasicHeader(name, value));
                }
            }
            if(headerInfos.size() > 0){
                result = new Header[headerInfos.size()];
                for( int i = 0; i < headerInfos.size(); i++){
                    result[i] = headerInfos.get(i);
                }
            }
        }
        return result;
    }

    void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    /**
     * Returns null for a null or empty string and for malformed JSON (which is logged), so callers
     * must check for null.
     */
    static HttpSendParam fromJsonString(String jsonString) {
        HttpSendParam result = null;
        if(!TextUtils.isEmpty(jsonString)){
            try {
                result = fromJson(new JSONObject(jsonString));
            } catch (JSONException e) {
                LOG.e(TAG,"createFromJSONString:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Reads every field from the given object, with fallbacks written here only for type ("GET")
     * and wscomEncrypt (true).
     */
    static HttpSendParam fromJson(JSONObject json){
        String url = JsonUtil.getString(json, "url");
        JSONObject data = JsonUtil.getJsonObject(json, "data");
        String type = JsonUtil.getString(json, "type", "GET");
        String successCallback = JsonUtil.getString(json, "success");
        String errorCallback = JsonUtil.getString(json, "error");
        JSONObject headers = JsonUtil.getJsonObject(json, "headers");
        String mimeType = JsonUtil.getString(json, "mimeType");
        int serviceSign=JsonUtil.getInt(json,"serviceSign");
        boolean wscomEncrypt=JsonUtil.getBoolean(json,"wscomEncrypt",true);
        HttpSendParam param = new HttpSendParam();
        param.setUrl(url);
        param.setData(data);
        param.setType(type);
        param.setSuccessCallback(successCallback);
        param.setErrorCallback(errorCallback);
        param.setHeaders(headers);
        param.setMimeType(mimeType);
        param.setServiceSign(serviceSign);
        param.setWscomEncrypt(wscomEncrypt);
        return param;
    }

    /**
     * serviceSign and wscomEncrypt are left out of this text.
     */
    @Override
    public String toString() {
        return "TFNHttpSendParam{" +
                "url='" + url + '\'' +
                ", data=" + data +
                ", type='" + type + '\'' +
                ", successCallback='" + successCallback + '\'' +
                ", errorCallback='" + errorCallback + '\'' +
                ", headers=" + headers +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
