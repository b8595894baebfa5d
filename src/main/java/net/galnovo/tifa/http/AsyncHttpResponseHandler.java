/*
 * Routes loopj's four-argument failure callback through a three-argument one. A subclass may
 * override any of the three levels and reach the next one by calling super.
 */
package net.galnovo.tifa.http;

import org.apache.http.Header;

/**
 * loopj's response handler with one more failure callback that also carries the response headers.
 * Failures arrive there first, then go on to onFailure(Throwable, String).
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
        onFailure(error, content, headers);
    }

    public void onFailure(Throwable error, String content, Header[] headers) {
        onFailure(error, content);
    }
}
