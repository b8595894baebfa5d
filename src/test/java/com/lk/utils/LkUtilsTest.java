/*
 * Checks three helpers. An asynchronous GET to the local server's /querySysState reaches onSuccess
 * with a JSON body. A bitmap keeps the expected sizes when made round and exported as JPEG. Time
 * formatting works in a pinned zone.
 */
package com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import support.AppTestRunner;

import java.util.TimeZone;

import standin.StandInServer;
import support.Ui;

@RunWith(AppTestRunner.class)
public class LkUtilsTest {

    @Test
    public void asyncGetReachesTheServer() throws Exception {
        StandInServer server = new StandInServer();
        // A one-element array lets the anonymous handler store the reply that the test thread
        // waits for and then reads.
        final JSONObject[] reply = new JSONObject[1];
        try {
            AsyncHttpUtils.get(server.url("/querySysState"), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    reply[0] = response;
                }
            });
            Ui.waitFor(() -> reply[0] != null);
        } finally {
            server.stop();
        }
        assertEquals("0000", reply[0].getString("retcode"));
    }

    @Test
    public void bitmapsAndTimes() {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // A 40 by 20 image becomes a 20 by 20 round one, so the result's side is the shorter side.
        Bitmap round = BitmapUtils.toRoundBitmap(wide);
        assertEquals(20, round.getWidth());
        assertEquals(20, round.getHeight());
        byte[] jpeg = BitmapUtils.bitmap2Bytes(wide);
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // The default zone is pinned to GMT so that 86400000 ms, exactly one day, formats with
        // hour zero on any machine; the setting stays for the rest of the JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        assertEquals("1970-01-02 00:00:00", TimeUtils.getTime("yyyy-MM-dd HH:mm:ss", 86400000L));
        assertTrue(TimeUtils.getCurrentTime("yyyy").startsWith("20"));
    }
}
