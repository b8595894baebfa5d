/*
 * Holds the service endpoint addresses the app reads, plus two helpers for HTTP responses.
 * getContentType finds the Content-Type value among response headers, and getImageExtension maps
 * such a value to an image file suffix, so the result of the first can feed the second.
 */
package net.galnovo.tifa.util;

import android.text.TextUtils;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;

public class ApiConfig {
    public static String csePayUrl = "https://csepay.acme.example/wscommon/ESB/common";
    public static String testUrl = "http://203.0.113.10:81/wscommon/ESB/common";
    public static String epayUrl = "https://epay.acme.example/wscommon/ESB/common";
    /**
     * The endpoint in use. It starts as epayUrl and can be reassigned at runtime because it is
     * public and not final.
     */
    public static String baseUrl = epayUrl;

    static final String tag = ApiConfig.class.getSimpleName();

    public static String getContentType(Header[] headers) {
        String contentType = null;
        if (headers != null && headers.length > 0) {
            for (int i = 0; i < headers.length; i++) {
                Header h = headers[i];
                LOG.d(tag, "getContentType:" + h);
                // Header names are compared without regard to case. The first matching header is
                // returned and any later ones are ignored.
                if (HTTP.CONTENT_TYPE.equalsIgnoreCase(h.getName())) {
                    contentType = h.getValue();
                    return contentType;
                }
            }
        }
        return contentType;
    }

    public static String getImageExtension(String contentType) {
        String suffix = "";
        if (TextUtils.isEmpty(contentType)) {
            return suffix;
        }

        // contains is used rather than equals, so a value with parameters such as "image/png;
        // charset=x" still matches. An unknown type gives an empty string, not null.
        if (contentType.contains("image/gif")) {
            suffix = "gif";
        } else if (contentType.contains("image/jpeg")) {
            suffix = "jpg";
        } else if (contentType.contains("image/png")) {
            suffix = "png";
        } else if (contentType.contains("image/x-icon")) {
            suffix = "ico";
        }
        return suffix;
    }
}
