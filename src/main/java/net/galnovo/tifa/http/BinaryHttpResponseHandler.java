/*
 * Checks the response's Content-Type before the base handler reads it. A match against any pattern
 * hands the whole response to super. Anything else becomes a failure with no body.
 */
package net.galnovo.tifa.http;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;

/**
 * Hands the body over as bytes. The allowed content types are regular expressions; the no-arg
 * handler takes every type.
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

    private String[] allowedContentTypes = {".*"};

    public BinaryHttpResponseHandler() {
    }

    public BinaryHttpResponseHandler(String[] allowedContentTypes) {
        this.allowedContentTypes = allowedContentTypes;
    }

    /**
     * Empty by default; a subclass overrides it to receive the bytes.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        int status = response.getStatusLine().getStatusCode();
        Header contentType = response.getFirstHeader("Content-Type");
        if (contentType != null) {
            for (String allowed : allowedContentTypes) {
                // Pattern.matches must match the whole header value, so "image/png" does not match
                // "image/png; charset=x". A response with no Content-Type header fails even with
                // the default ".*".
                if (Pattern.matches(allowed, contentType.getValue())) {
                    super.sendResponseMessage(response);
                    return;
                }
            }
        }
        sendFailureMessage(status, response.getAllHeaders(), null,
                new HttpResponseException(status, "Content-Type not allowed!"));
    }
}
