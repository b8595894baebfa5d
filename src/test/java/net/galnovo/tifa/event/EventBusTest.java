/*
 * Posts an event from a worker thread and checks that it reaches both a registered listener and an
 * open web page, where it becomes a TIFA._trigger call. The page is opened before the post so that
 * it is listening when the event arrives. The listener is removed in finally because the bus is a
 * shared singleton that outlives the test.
 */
package net.galnovo.tifa.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.TIFAWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Ui;

@RunWith(AppTestRunner.class)
public class EventBusTest {

    @Test
    public void postFromWorkerReachesListenerAndPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/none.html");
        TIFAWebView page = Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get().getWebView();
        // A one-slot array lets the lambda store the event it was given.
        final Event[] received = new Event[1];
        EventListener listener = event -> received[0] = event;
        EventBus.getInstance().addListener(listener);
        try {
            Thread worker = new Thread(() -> EventBus.getInstance().post("PAID", "it's 5"));
            worker.start();
            // join only ensures the post has happened; delivery to the main thread may come later,
            // hence the wait.
            worker.join();
            Ui.waitFor(() -> received[0] != null);
        } finally {
            EventBus.getInstance().removeListener(listener);
        }
        assertEquals("PAID", received[0].type);
        assertEquals("it's 5", received[0].data);
        // The apostrophe in the data is escaped as \' because the payload sits inside single
        // quotes in the JavaScript.
        assertEquals("javascript:TIFA._trigger('PAID','it\\'s 5')", shadowOf(page).getLastLoadedUrl());
    }
}
