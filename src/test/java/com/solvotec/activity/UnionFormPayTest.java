/*
 * Tests how the outcome of UnionFormPayActivity reaches the script of the page that opened it. The
 * pay helper calls the page's UXunPayPlugin with an HTML form and a callback id, then builds the
 * started form activity and lets the caller act on it through its ThirdPayBack bridge or the back
 * key. It then returns the form's result to the page and reports the last URL the page's web view
 * loaded.
 */
package com.solvotec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mirolio.jzepaywallet.R;
import com.solvotec.plugin.uxunpay.UXunPayPlugin;

import net.galnovo.tifa.app.TIFAWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class UnionFormPayTest {

    private TIFAWebViewActivity page;

    /** The page opens the form through its UXunPayPlugin, the form's page acts, and the page hears its callback. */
    private String pay(Consumer<UnionFormPayActivity> formPage) {
        UXunPayPlugin plugin = (UXunPayPlugin) shadowOf(page.getWebView()).getJavascriptInterface("UXunPayPlugin");
        plugin.openUnionPay("<html><body><form id=\"pay_form\"></form></body></html>", "form1");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        UnionFormPayActivity form = Robolectric.buildActivity(UnionFormPayActivity.class, started.intent).setup().get();
        assertEquals("<html><body><form id=\"pay_form\"></form></body></html>",
                shadowOf((WebView) form.findViewById(R.id.thirdpay_wv)).getLastLoadDataWithBaseURL().data);
        formPage.accept(form);
        Ui.waitFor(form::isFinishing);
        // The form was built on its own rather than launched by the page, so its result is handed
        // back by hand; the empty wait then lets the page load its callback URL.
        shadowOf(page).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Ui.waitFor(() -> true);
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    private static UnionFormPayActivity.JsBridge bridge(UnionFormPayActivity form) {
        return (UnionFormPayActivity.JsBridge) shadowOf((WebView) form.findViewById(R.id.thirdpay_wv))
                .getJavascriptInterface("ThirdPayBack");
    }

    private static void back(UnionFormPayActivity form) {
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.waitFor(() -> true);
    }

    @Test
    public void formResultReachesThePage() {
        Wallet.deployBundle();
        page = Wallet.openPage("/html/home.html");
        // The page is opened once and reused, so each call reads only the newest callback URL. Its
        // number comes from the form's result: a payState of "1" followed by back gives 1.
        assertEquals("javascript:TIFA._callback(\"form1\", 0)", pay(form -> bridge(form).back("0")));
        assertEquals("javascript:TIFA._callback(\"form1\", 1)", pay(form -> {
            bridge(form).payState("1");
            Ui.waitFor(() -> true);
            back(form);
        }));
        assertEquals("javascript:TIFA._callback(\"form1\", 3)", pay(form -> {
            back(form);
            // A back press with no reported state brings up a prompt; confirming it ends the form
            // with 3, the same value as payState("3").
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }));
        assertEquals("javascript:TIFA._callback(\"form1\", 3)", pay(form -> {
            bridge(form).payState("3");
            Ui.waitFor(() -> true);
            back(form);
        }));
    }
}
