/*
 * Drives the storage, device, connection, core and phone plugins of pages opened through Wallet
 * under Robolectric. Each test fetches a plugin object by its JavaScript interface name through
 * plugin and checks both what the call returns and the javascript: URL the web view last loaded in
 * reply. Network and SMS broadcasts are sent to the application context, so any receiver the app
 * registered hears them. The sms helper builds the PDU bytes the SMS listener reads, and
 * PluginTestBase's setup has already created the server and deployed the bundle.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.event.Event;
import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.webview.plugin.call.TIFAPluginPhone;
import net.galnovo.tifa.webview.plugin.connection.TIFAPluginConnection;
import net.galnovo.tifa.webview.plugin.core.TIFAPluginCore;
import net.galnovo.tifa.webview.plugin.device.TIFAPluginDevice;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class DevicePluginsTest extends PluginTestBase {

    @Test
    public void storageIsSharedWithNativeReaders() {
        // The plugin bound to the page writes, while fresh TIFAPluginStorage instances read, so
        // the assertions prove the values live in storage shared across instances.
        TIFAPluginStorage storage = plugin(Wallet.openPage("/html/login.html"), "_TIFAStorage");
        assertTrue(storage.setItem("USER_INFO", "{\"tokenstr\":\"t1\"}"));
        storage.setItem("USER_LOCALSTORAGE_IMG", "{\"phoneNo\":\"13800138000\"}");
        assertEquals("{\"tokenstr\":\"t1\"}", new TIFAPluginStorage().getItem("USER_INFO"));
        assertTrue(storage.removeItem("USER_INFO"));
        // A removed key reads back as the empty string rather than null.
        assertEquals("", new TIFAPluginStorage().getItem("USER_INFO"));
        // clear also drops a key written by an earlier call, as the second key shows.
        assertTrue(storage.clear());
        assertEquals("", new TIFAPluginStorage().getItem("USER_LOCALSTORAGE_IMG"));
    }

    @Test
    public void deviceInfoGivesDeviceSystemAppAndBundleVersions() throws Exception {
        // getInfo returns a JSON string, which is parsed so each field can be compared with
        // Robolectric's Build values.
        JSONObject info = new JSONObject(((TIFAPluginDevice) plugin(Wallet.openPage("/html/mine.html"), "_TIFADevice")).getInfo());
        assertEquals(Build.MODEL, info.getString("deviceName"));
        assertEquals("Android", info.getString("systemName"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("systemVersionCode"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersionName"));
        // The app and bundle versions are fixed expectations of the test build, unlike the device
        // fields, which come from Build.
        assertEquals("1", info.getString("appVersionCode"));
        assertEquals("1.0.0", info.getString("appVersionName"));
        assertEquals("1", info.getString("resVersionCode")); // the bundle.version the build packs
        // The uuid is only required to be non-empty; its value is not fixed.
        assertTrue(info.getString("uuid").length() > 0);
    }

    @Test
    public void connectionTypeFollowsTheNetworkAndPagesHearItChange() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        TIFAPluginConnection connection = plugin(page, "_TIFAConnection");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device's network info has
        shadowOf(network).setActiveNetworkInfo(wifi);
        // The expected "WIFI" is the type name set on the network info above, so getType reports
        // that name.
        assertEquals("WIFI", connection.getType());
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, the plugin reports NONE.
        assertEquals("NONE", connection.getType());
        // The connectivity broadcast makes the page receive CONNECTION_CHANGE with the current
        // type, which is NONE by now, and this is read after Ui.waitFor returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._trigger('CONNECTION_CHANGE','NONE')", lastJs(page));
    }

    @Test
    public void triggerReachesNativeListenersAndEveryPage() {
        TIFAWebViewActivity home = Wallet.openPage("/html/home.html");
        TIFAWebViewActivity mine = Wallet.openPage("/html/mine.html");
        Event[] heard = new Event[1];
        // The event is stored in a one-element array because a lambda can only capture effectively
        // final locals.
        EventBus.getInstance().addListener(event -> heard[0] = event);
        ((TIFAPluginCore) plugin(home, "_TIFA")).trigger("SIGN_IN", "{\"phone\":\"13800138000\"}");
        Ui.waitFor(() -> heard[0] != null);
        assertEquals("SIGN_IN", heard[0].type);
        assertEquals("{\"phone\":\"13800138000\"}", heard[0].data);
        // The trigger was called through home, yet mine hears it, so a trigger reaches every open
        // page with its data passed as a quoted string argument.
        assertEquals("javascript:TIFA._trigger('SIGN_IN','{\"phone\":\"13800138000\"}')", lastJs(mine));
    }

    @Test
    public void pagesHearTheAppStopAndResume() {
        // The page is built with ActivityController rather than Wallet.openPage so the test can
        // step its lifecycle, and the url extra names the page to load.
        ActivityController<TIFAWebViewActivity> page = Robolectric.buildActivity(TIFAWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class).putExtra("url", "/html/home.html")).setup();
        // Pausing and stopping gives the page APP_STOP with empty data.
        page.pause().stop();
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._trigger('APP_STOP','')", lastJs(page.get()));
        // Restarting and resuming gives APP_RESUME, which replaces APP_STOP as the last loaded
        // URL.
        page.restart().resume();
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._trigger('APP_RESUME','')", lastJs(page.get()));
    }

    @Test
    public void callDialsOrCalls() {
        TIFAWebViewActivity page = Wallet.openPage("/html/mine.html");
        TIFAPluginPhone phone = plugin(page, "_TIFAPhone");
        // The boolean chooses the intent: true starts ACTION_DIAL and false starts ACTION_CALL,
        // and both carry the number as a tel: URI.
        assertTrue(phone.call("95588", true));
        // getNextStartedActivity consumes the intent it returns, so the second call's intent is
        // the next one read.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95588", dial.getDataString());
        assertTrue(phone.call("95588", false));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95588", call.getDataString());
    }

    @Test
    public void readSmsCallsBackWithTheSendersMessageWithinItsTime() {
        TIFAWebViewActivity page = Wallet.openPage("/html/login.html");
        // Listens for 60000 ms for messages from sender 1069 whose text contains the keyword, and
        // answers through callback cbSms.
        assertTrue(((TIFAPluginPhone) plugin(page, "_TIFAPhone")).readSMS("1069", "验证码", 60000, "cbSms"));
        sms("1070", "验证码 1111");
        sms("1069", "余额提醒");
        // Neither the wrong sender nor the message without the keyword reaches the page.
        assertNull(lastJs(page));
        sms("1069", "您的验证码是 4321");
        // The callback gets the whole message text, not only the digits.
        assertEquals("javascript:TIFA._callback(\"cbSms\", \"您的验证码是 4321\")", lastJs(page));
        // Idling the main looper for 60 s uses up the listening window, so the later matching
        // message brings no new callback and the last URL stays the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        sms("1069", "您的验证码是 8765");
        assertEquals("javascript:TIFA._callback(\"cbSms\", \"您的验证码是 4321\")", lastJs(page));
    }

    @Test
    public void secondReadSmsListensForItsOwnTime() {
        TIFAWebViewActivity page = Wallet.openPage("/html/login.html");
        TIFAPluginPhone phone = plugin(page, "_TIFAPhone");
        // The first listen has 1000 ms and the second has 5000 ms.
        phone.readSMS("1069", "验证码", 1000, "cbFirst");
        phone.readSMS("1069", "验证码", 5000, "cbSecond");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s the first window is over, but the message still reaches cbSecond, so the first
        // listen's expiry does not end the second one.
        sms("1069", "验证码 2468");
        assertEquals("javascript:TIFA._callback(\"cbSecond\", \"验证码 2468\")", lastJs(page));
        // Idles past the 5000 ms window so the second listen's timer also runs out within the
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** An SMS_RECEIVED broadcast of one GSM deliver PDU (UCS-2 text). */
    private static void sms(String from, String text) {
        // Bytes go in the order the SMS parser reads them: fixed header bytes, the sender address,
        // two more fixed bytes, a fixed seven-byte block, then the text length and the text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        // The address length is the number of digits, not the number of bytes written.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with each pair swapped, so an odd count is padded with F:
        // 1069 gives 0x01 0x96, and 10690 becomes 10690F and gives 0x01 0x96 0xF0.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x42, 0x10, 0x10, 0, 0, 0, 0});
        // UTF-16BE takes two bytes per character, so "验证码 1111" is 16 bytes; write keeps only the
        // low 8 bits, so the text must stay within 127 UTF-16 units.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        // The pdus extra is an array of PDU byte arrays, here holding a single part.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
        Ui.waitFor(() -> true);
    }
}
