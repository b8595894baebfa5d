/*
 * Turns a raw response into one of two results. A failure gets the whole body read into memory. A
 * success gets the live entity stream, passed through three onSuccess overloads that each drop
 * arguments, so a subclass overrides whichever level it needs.
 */
package net.galnovo.tifa.client.http;

import java.io.IOException;
import java.io.InputStream;

import net.galnovo.tifa.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Hands a successful body over as its unread stream with its Content-Length, on the request
 * thread; the receiver reads and closes it. Status 300 and above fails with the body text.
 */
public class StreamResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Overrides the response step itself without calling super, so a successful body is not
     * buffered first. With no entity, the stream is null and the length 0. The length may be -1
     * when the server sent none.
     */
    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = response.getEntity();
        if (status.getStatusCode() >= 300) {
            // On failure the body is consumed here, so the failure callback gets bytes rather than
            // a stream.
            byte[] body = entity == null ? null : EntityUtils.toByteArray(entity);
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), body,
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
            return;
        }
        onSuccess(status.getStatusCode(), response.getAllHeaders(),
                entity == null ? null : entity.getContent(), entity == null ? 0 : entity.getContentLength());
    }

    public void onSuccess(int status, Header[] headers, InputStream in, long total) {
        onSuccess(in, total);
    }

    public void onSuccess(InputStream in, long total) {
        onSuccess(in);
    }

    public void onSuccess(InputStream in) {
    }
}
