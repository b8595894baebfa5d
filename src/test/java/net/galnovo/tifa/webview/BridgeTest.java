package net.galnovo.tifa.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.storage.TIFAPluginStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        storage.setItem("k", "v1");

        TIFAWebView.webviewTest = true;
        TIFAWebView promptPage = openPage();
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        boolean handled = shadowOf(promptPage).getWebChromeClient()
                .onJsPrompt(promptPage, "", "TIFA://_TIFAStorage.getItem([\"k\"])", "", result);
        assertEquals(true, handled);
        assertEquals("v1", answer[0]);
    }
}
