/*
 * Exercises the http and file plugins of a home page against the local server, whose /echo
 * endpoint returns what it received and which also serves /bytes, /image and /esb. A request goes
 * to TIFAPluginHttp.request as a JSON string naming success and error callback ids. Unparsable
 * JSON is refused at once with false; otherwise the answer comes later as a TIFA._callback URL,
 * which awaitCallback waits for and splits into arguments. The first argument is the body, either
 * a JSON object or a string URL-encoded twice that decoded undoes, and the second is the HTTP
 * status. openPage runs after the base class has started the server, giving each test a fresh page
 * and plugin.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.StorageUtil;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.file.TIFAPluginFile;
import net.galnovo.tifa.webview.plugin.http.TIFAPluginHttp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class HttpPluginsTest extends PluginTestBase {

    private TIFAWebViewActivity page;
    private TIFAPluginHttp http;

    @Before
    public void openPage() {
        page = Wallet.openPage("/html/home.html");
        http = plugin(page, "_TIFAHttp");
    }

    /** Sends the page's request and gives the echo the callback got. */
    private JSONObject echoOf(JSONObject request, String callback) throws Exception {
        // The callback id is added as success before sending, and the echo arrives as the
        // callback's first argument, already a JSON object.
        assertTrue(http.request(request.put("success", callback).toString()));
        return awaitCallback(page, callback).getJSONObject(0);
    }

    @Test
    public void getSendsItsParamsAndBadJsonIsRefused() throws Exception {
        // Unparsable JSON is refused synchronously with false, and no callback follows.
        assertFalse(http.request("{url:"));
        // The data fields join the query already in the URL, so the echo shows both a and b, with
        // the non-ASCII value intact.
        JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo?a=1"))
                .put("data", new JSONObject().put("b", "二")), "cbGet");
        assertEquals("GET", echo.getString("method"));
        assertEquals("1", echo.getJSONObject("query").getString("a"));
        assertEquals("二", echo.getJSONObject("query").getString("b"));
    }

    @Test
    public void getAndDeleteWithJsonContentTypeAreSent() throws Exception {
        // GET and DELETE with a JSON content type still go out with their own method, and each
        // pass uses its own callback id so the wait matches that request's reply.
        for (String type : new String[]{"GET", "DELETE"}) {
            JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo")).put("type", type)
                    .put("headers", new JSONObject().put("Content-Type", "application/json"))
                    .put("data", new JSONObject().put("id", "7")), "cb" + type);
            assertEquals(type, echo.getString("method"));
        }
    }

    @Test
    public void postSendsFormFields() throws Exception {
        // Without a JSON content type, POST data goes as form fields, and the & inside the value
        // comes back whole rather than splitting the field.
        JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo")).put("type", "POST")
                .put("data", new JSONObject().put("memo", "午餐 & 咖啡")), "cbForm");
        assertEquals("POST", echo.getString("method"));
        assertEquals("午餐 & 咖啡", echo.getJSONObject("form").getString("memo"));
    }

    @Test
    public void postWithAFileFieldIsMultipart() throws Exception {
        // A data value starting with @ names a file to upload, which makes the POST multipart: the
        // file's name and content come back under files and the plain field under form.
        File receipt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.txt");
        Files.write(receipt.toPath(), "发票 42".getBytes(StandardCharsets.UTF_8));
        JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo")).put("type", "POST")
                .put("data", new JSONObject().put("memo", "午餐").put("receipt", "@" + receipt)), "cbUpload");
        assertEquals("午餐", echo.getJSONObject("form").getString("memo"));
        JSONObject file = echo.getJSONObject("files").getJSONObject("receipt");
        assertEquals("receipt.txt", file.getString("filename"));
        assertEquals("发票 42", file.getString("content"));
    }

    @Test
    public void jsonPostGoesToTheEsbInItsEnvelope() throws Exception {
        // The request is nested under patternLockReqMsg with msghead and msgreq, and the reply is
        // read under patternLockRspMsg.
        JSONObject message = new JSONObject().put("patternLockReqMsg", new JSONObject()
                .put("msghead", new JSONObject().put("servicename", "patternLock"))
                .put("msgreq", new JSONObject().put("phoneNo", server.member.phone)));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a buffer during the request so the reply's text can be
        // searched for, and finally restores it even if the request throws.
        System.setOut(new PrintStream(printed, true));
        JSONObject reply;
        try {
            reply = echoOf(new JSONObject().put("url", server.url("/esb")).put("type", "POST")
                    .put("headers", new JSONObject().put("Content-Type", "application/json"))
                    .put("serviceSign", 193).put("wscomEncrypt", true).put("data", message), "cbEsb");
        } finally {
            System.setOut(out);
        }
        // Neither standard output nor the Android log may contain the reply's message name.
        assertFalse(printed.toString(), printed.toString().contains("patternLockRspMsg"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("patternLockRspMsg"));
        }
        // The page gets plain JSON even though wscomEncrypt was set, with retcode 0000 and the
        // member's ispattern.
        JSONObject msgrsp = reply.getJSONObject("patternLockRspMsg").getJSONObject("msgrsp");
        assertEquals("0000", msgrsp.getString("retcode"));
        assertEquals(server.member.ispattern, msgrsp.getString("ispattern"));
    }

    @Test
    public void unencryptedJsonPostKeepsItsText() throws Exception {
        // With wscomEncrypt false, the JSON body goes as readable text, which the echo returns
        // under body.
        JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo")).put("type", "POST")
                .put("headers", new JSONObject().put("Content-Type", "application/json"))
                .put("wscomEncrypt", false).put("data", new JSONObject().put("memo", "午餐")), "cbPlain");
        assertEquals("午餐", new JSONObject(echo.getString("body")).getString("memo"));
    }

    @Test
    public void streamFileAndStreamBase64CarryTheBody() throws Exception {
        // n sets the reply length, so the saved file has 300 bytes and its last byte is compared
        // with (byte) 299, which wraps to 43.
        String url = server.url("/bytes?type=application/pdf&n=300");
        // stream-file saves the body and calls back with the file's path, while stream-base64
        // calls back with a data URL that carries the reply's content type.
        assertTrue(http.request(new JSONObject().put("url", url).put("mimeType", "stream-file")
                .put("success", "cbFile").toString()));
        byte[] saved = Files.readAllBytes(new File(decoded(awaitCallback(page, "cbFile").getString(0))).toPath());
        assertEquals(300, saved.length);
        assertEquals((byte) 299, saved[299]);
        assertTrue(http.request(new JSONObject().put("url", url).put("mimeType", "stream-base64")
                .put("success", "cbBase64").toString()));
        String data = decoded(awaitCallback(page, "cbBase64").getString(0));
        assertTrue(data, data.startsWith("data:application/pdf;base64,"));
        // Both modes carry the same bytes: the base64 after the first comma decodes to the saved
        // file's content.
        assertArrayEquals(saved, Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT));
    }

    @Test
    public void emptyReplyReachesTheSuccessCallback() throws Exception {
        // An empty body still counts as success, and the callback gets status 200 as its second
        // argument.
        assertTrue(http.request(new JSONObject().put("url", server.url("/bytes?type=text/plain&n=0"))
                .put("success", "cbEmpty").toString()));
        assertEquals(200, awaitCallback(page, "cbEmpty").getInt(1));
    }

    @Test
    public void httpErrorReachesTheErrorCallbackWithItsStatus() throws Exception {
        // A 404 goes to the error callback rather than the success one, with the status and the
        // echoed body as arguments.
        assertTrue(http.request(new JSONObject().put("url", server.url("/echo?status=404"))
                .put("success", "cbOk").put("error", "cbError").toString()));
        JSONArray args = awaitCallback(page, "cbError");
        assertEquals(404, args.getInt(1));
        assertEquals("GET", new JSONObject(decoded(args.getString(0))).getString("method"));
    }

    @Test
    public void cookiesAreSetSentStoredAndRemoved() throws Exception {
        String url = server.url("/echo");
        // setCookie with an empty fourth argument still stores the cookie for that URL.
        assertTrue(http.setCookie(url, "lang", "zh", ""));
        assertEquals("zh", http.getCookie(url, "lang"));
        // setcookie=sid%3D42 makes the server set sid=42; the request also carries the lang cookie
        // set above, and the cookie from the reply is stored where getCookie reads it.
        JSONObject echo = echoOf(new JSONObject().put("url", server.url("/echo?setcookie=sid%3D42")), "cbCookie");
        assertEquals("zh", echo.getJSONObject("cookies").getString("lang"));
        assertEquals("42", http.getCookie(url, "sid"));
        assertTrue(http.removeCookie(url, "lang"));
        // a device's cookie manager drops the expired cookie; Robolectric's keeps it empty
        assertTrue(TextUtils.isEmpty(http.getCookie(url, "lang")));
        assertEquals("42", http.getCookie(url, "sid"));
    }

    @Test
    public void fileDownloadsToTheMediaFolderAndIsFoundAndDeleted() throws Exception {
        // download saves the image under StorageUtil.getSaveDir() with a .png name and calls back
        // with the path, which exist and deleteFile then use.
        TIFAPluginFile files = plugin(page, "_TIFAFile");
        files.download(server.url("/image?w=8&h=8&rgb=1E88E5"), "cbDownload");
        File file = new File(awaitCallback(page, "cbDownload").getString(0));
        assertEquals(StorageUtil.getSaveDir(), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(file.length() > 0);
        assertTrue(files.exist(file.getPath()));
        assertTrue(files.deleteFile(file.getPath()));
        assertFalse(files.exist(file.getPath()));
    }

    @Test
    public void longPressedImageIsSavedWithItsPathInAToast() {
        TIFAWebView view = page.getWebView();
        // The hit test reports an image at the server URL, which is what the long-press listener
        // acts on.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                server.url("/image?w=8&h=8&rgb=E53935")));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) save.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the prefix 文件已保存至 followed by the saved path, so cutting off the prefix
        // leaves a file that must be non-empty.
        assertTrue(toast, toast.startsWith("文件已保存至" + StorageUtil.getSaveDir()));
        assertTrue(new File(toast.substring("文件已保存至".length())).length() > 0);
    }
}
