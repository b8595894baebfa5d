/*
 * Lazily builds one process-wide holder around a single AsyncHttpClient, so a setting changed
 * through getClient reaches every caller.
 */
package net.galnovo.tifa.client;

import android.content.Context;

import net.galnovo.tifa.http.AsyncHttpClient;

/**
 * The one HTTP client the framework's plugins and image loads share, with its cookie store.
 */
public class HttpClientManager {

    private static volatile HttpClientManager instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    private HttpClientManager() {
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls still build only
     * one instance.
     */
    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        return client;
    }
}
