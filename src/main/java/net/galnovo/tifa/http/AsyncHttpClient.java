/*
 * Adds overloads to loopj's client. The GET and DELETE forms pass their arguments on without the
 * content type. PUT turns the parameters into an entity itself. OPTIONS builds the request by hand
 * and sends it through the client's own HTTP client and context, so the client's cookies and
 * timeouts apply to it as well.
 */
package net.galnovo.tifa.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.impl.client.DefaultHttpClient;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * loopj's client with the request forms the framework also sends: GET and DELETE with a content
 * type, PUT with form parameters and OPTIONS with headers.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public RequestHandle get(Context context, String url, Header[] headers, RequestParams params,
                             String contentType, ResponseHandlerInterface responseHandler) {
        return get(context, url, headers, params, responseHandler);
    }

    public RequestHandle delete(Context context, String url, Header[] headers, RequestParams params,
                                String contentType, ResponseHandlerInterface responseHandler) {
        return delete(context, url, headers, params, responseHandler);
    }

    public RequestHandle put(Context context, String url, Header[] headers, RequestParams params,
                             String contentType, ResponseHandlerInterface responseHandler) {
        HttpEntity entity = null;
        if (params != null) {
            try {
                // Building the entity can throw IOException. The failure then goes to the handler
                // with status 0 and no headers or body, and null is returned instead of a handle,
                // so callers must allow for a null result.
                entity = params.getEntity(responseHandler);
            } catch (IOException e) {
                responseHandler.sendFailureMessage(0, null, null, e);
                return null;
            }
        }
        return put(context, url, headers, entity, contentType, responseHandler);
    }

    public RequestHandle options(Context context, String url, Header[] headers,
                                 ResponseHandlerInterface responseHandler) {
        HttpOptions request = new HttpOptions(url);
        if (headers != null) {
            // A null header array leaves the request without extra headers.
            request.setHeaders(headers);
        }
        // The content type is null because this OPTIONS request carries no entity.
        return sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), request, null,
                responseHandler, context);
    }
}
