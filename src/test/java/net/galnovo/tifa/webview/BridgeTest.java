package net.galnovo.tifa.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import support.AppTestRunner;
import support.Ui;
import support.Wallet;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class BridgeTest {

    private static TIFAWebView openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TIFAWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/none.html");
        return Robolectric.buildActivity(TIFAWebViewActivity.class, intent).setup().get().getWebView();
    }

    @Test
    public void pageReachesPluginThroughInterfaceAndPrompt() {
        TIFAWebView page = openPage();
        TIFAPluginStorage storage = (TIFAPluginStorage) shadowOf(page).getJavascriptInterface("_TIFAStorage");
        // The value is written through the interface object and then read through the prompt route
        // of a second page, which shows that both reach the same storage.
        storage.setItem("k", "v1");

        // Set before opening, so the second page routes calls through prompts.
        TIFAWebView.webviewTest = true;
        TIFAWebView promptPage = openPage();
        final String[] answer = new String[1];
        // The result's listener runs when the handler confirms, and it captures the answer string.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        boolean handled = shadowOf(promptPage).getWebChromeClient()
                .onJsPrompt(promptPage, "", "TIFA://_TIFAStorage.getItem([\"k\"])", "", result);
        assertEquals(true, handled);
        assertEquals("v1", answer[0]);
    }

    @Test
    public void promptWithNoArgumentsReachesThePluginOnAnOldApiLevel() {
        TIFAWebView.webviewTest = true;
        TIFAWebView page = openPage();
        // Cleared once the page exists. The call below still goes through the prompt route this
        // page was opened with.
        TIFAWebView.webviewTest = false;
        // SDK_INT 16 makes the handler take its older API-level branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        final String[] answer = new String[1];
        // An empty argument list still reaches clear, whose boolean return comes back as the
        // string true.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "TIFA://_TIFAStorage.clear()", "",
                new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult()));
        assertEquals("true", answer[0]);
    }

    @Test
    public void onlyTheBundlesOwnPagesGetTheCameraAndFilePagesReachNoOtherFiles() {
        Wallet.deployBundle();
        assertEquals(true, askCamera(Wallet.openPage("/html/home.html").getWebView(), "file:///"));
        TIFAWebView remote = openPage();
        assertEquals(false, askCamera(remote, "http://127.0.0.1"));
        WebSettings settings = remote.getSettings();
        // Neither universal nor file-to-file access is allowed to file URLs.
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
    }

    private static Boolean askCamera(TIFAWebView page, String origin) {
        final Boolean[] granted = new Boolean[1];
        // Stands in for the view's permission request, asking only for video capture and recording
        // whether it was granted or denied.
        shadowOf(page).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = true; }
            public void deny() { granted[0] = false; }
        });
        // The decision may come after onPermissionRequest returns, so the test waits for one.
        Ui.waitFor(() -> granted[0] != null);
        return granted[0];
    }
}
