/*
 * Keeps one shared bus whose listener list is copy-on-write. Listeners may therefore add or remove
 * themselves during a delivery without breaking the loop. The loop works on a snapshot, so a
 * listener removed mid-delivery is still called for that event.
 */
package net.galnovo.tifa.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galnovo.tifa.util.LOG;
import net.galnovo.tifa.webview.TIFAWebViewManager;

/**
 * App-wide events. post may be called from any thread; delivery always runs on the main thread,
 * first to every live web view (TIFA._trigger), then to each native listener.
 */
public class EventBus {

    static final String TAG = EventBus.class.getSimpleName();

    private static volatile EventBus instance;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        // Null and duplicate listeners are ignored, with duplicates found by equals. A listener
        // added twice still gets one call per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(final String type, final String data) {
        LOG.d(TAG, "post:" + type + ", " + data);
        // On the main thread, delivery runs before post returns. From any other thread it is
        // queued, so post never waits for listeners there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(type, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(type, data);
                }
            });
        }
    }

    private void deliver(String type, String data) {
        TIFAWebViewManager.getInstance().publishEventToAllWebView(type, data);
        for (EventListener listener : listeners) {
            // Each listener gets a fresh Event, so one listener changing its fields cannot change
            // what the next one sees. An exception thrown by a listener ends the loop for the
            // listeners after it.
            listener.onEvent(new Event(type, data));
        }
    }
}
