/*
 * Drives the page UI plugins (header, dialogs, loading spinner, date picker, pull-to-refresh
 * dropdown) by calling the Java objects the web view exposes under names such as _TIFAHeader, as
 * page script would. Each test opens a bundle page with Wallet.openPage and gets a plugin with
 * plugin(page, name). It runs the main looper with Ui.waitFor(() -> true) so posted UI work lands,
 * then asserts on the Android views. Callbacks are checked through lastJs, which the asserts
 * expect to hold the latest javascript: call of the form TIFA._callback("name"), or through
 * awaitCallback when the callback carries arguments.
 */
package net.galnovo.tifa.webview.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.mirolio.jzepaywallet.R;
import com.solvotec.plugin.qrcodepay.QRCodePayActivity;

import net.galnovo.tifa.app.ActionBar;
import net.galnovo.tifa.app.TIFAWebViewFragment;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.webview.plugin.datapicker.TIFAPluginDatePicker;
import net.galnovo.tifa.webview.plugin.dialog.TIFAPluginDialog;
import net.galnovo.tifa.webview.plugin.dropdown.TIFAPluginDropdown;
import net.galnovo.tifa.webview.plugin.header.TIFAPluginHeader;
import net.galnovo.tifa.webview.plugin.loading.LoadingUtils;
import net.galnovo.tifa.webview.plugin.loading.TIFAPluginLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import support.AppTestRunner;
import support.Ui;
import support.Wallet;

/**
 * AppTestRunner gives every test its own sandbox, so dialogs, plugins and loading state left by
 * one test never reach the next.
 */
@RunWith(AppTestRunner.class)
public class UiPluginsTest extends PluginTestBase {

    @Test
    public void headerTitleAndButtonsChangeAndTapsCallThePage() {
        TIFAWebViewActivity page = Wallet.openPage("/html/mine.html");
        TIFAPluginHeader header = plugin(page, "_TIFAHeader");
        ActionBar bar = page.getActivityActionBar();
        header.setTitle("账户");
        header.setLeftTextButton("关闭", "cbClose");
        header.setRightIconButton("scan", "cbScan");
        // A condition that is already true still idles the main looper once, so any change the
        // plugin posted to the main thread has run before the asserts read the views.
        Ui.waitFor(() -> true);
        assertEquals("账户", bar.getTitleView().getText().toString());
        assertEquals("关闭", bar.getLeftButton().getText().toString());
        // Icon buttons are recognised by a left drawable rather than by text; index 0 of
        // getCompoundDrawables is the left one.
        assertNotNull(bar.getRightButton().getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, bar.getRightButton().getVisibility());
        assertTapCalls(page, bar.getLeftButton(), "cbClose");
        assertTapCalls(page, bar.getRightButton(), "cbScan");

        // Each side swaps kind (text to icon, icon to text), so both setters are covered on both
        // buttons and a stale callback name would show in the next tap.
        header.setLeftIconButton("back", "cbBack");
        header.setRightTextButton("分享", "cbShare");
        Ui.waitFor(() -> true);
        assertNotNull(bar.getLeftButton().getCompoundDrawables()[0]);
        assertEquals("分享", bar.getRightButton().getText().toString());
        assertTapCalls(page, bar.getLeftButton(), "cbBack");
        assertTapCalls(page, bar.getRightButton(), "cbShare");

        // A removed button is expected to be INVISIBLE, keeping its space, while hide makes the
        // whole bar GONE; show is only expected to bring the bar back, not the buttons.
        header.removeLeftButton();
        header.removeRightButton();
        header.hide();
        Ui.waitFor(() -> true);
        assertEquals(View.INVISIBLE, bar.getLeftButton().getVisibility());
        assertEquals(View.INVISIBLE, bar.getRightButton().getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        header.show();
        Ui.waitFor(() -> true);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Clicks the view, then checks that the newest JavaScript in the page is that callback; for
     * example, cbOk expects javascript:TIFA._callback("cbOk"). The looper is idled first, so the
     * call is seen even if the click handler posts it.
     */
    private static void assertTapCalls(TIFAWebViewActivity page, View button, String callback) {
        button.performClick();
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._callback(\"" + callback + "\")", lastJs(page));
    }

    @Test
    public void dialogTipsAlertAndConfirmCallThePageBack() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        TIFAPluginDialog dialog = plugin(page, "_TIFADialog");
        dialog.tip("已复制");
        // An empty text is expected to show no toast: after tip and showTips("") exactly one toast
        // is counted, and it carries tip's text.
        dialog.showTips("");
        Ui.waitFor(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        dialog.showTips("已保存");
        Ui.waitFor(() -> true);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Arguments are title, message, button text and callback; the message is read through the
        // shadow because AlertDialog has no public getter for it.
        dialog.alert("提示", "余额不足", "好的", "cbOk");
        Ui.waitFor(() -> true);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足", shadowOf(alert).getMessage().toString());
        assertTapCalls(page, alert.getButton(DialogInterface.BUTTON_POSITIVE), "cbOk");

        // Order is title, message, negative text, negative callback, positive text, positive
        // callback, as the button checks below show.
        dialog.confirm("确认", "删除银行卡?", "取消", "cbNo", "删除", "cbYes");
        Ui.waitFor(() -> true);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Both buttons of one dialog are tapped in turn and each is checked at once, since lastJs
        // only keeps the latest call.
        assertTapCalls(page, confirm.getButton(DialogInterface.BUTTON_NEGATIVE), "cbNo");
        assertTapCalls(page, confirm.getButton(DialogInterface.BUTTON_POSITIVE), "cbYes");
    }

    @Test
    public void loadingShowsCancelableOrNotAndHides() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        TIFAPluginLoading loading = plugin(page, "_TIFALoading");
        // show(false) asks for a spinner that the back key cannot close; both show and hide are
        // expected to return true.
        assertTrue(loading.show(false));
        Ui.waitFor(() -> true);
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.onBackPressed();
        assertTrue(spinner.isShowing());
        assertTrue(loading.hide());
        Ui.waitFor(() -> true);
        assertFalse(spinner.isShowing());
        // The asserts keep using the first spinner, so this show is expected to reuse that same
        // dialog object, now cancelable, so back closes it.
        loading.show(true);
        Ui.waitFor(() -> true);
        assertTrue(spinner.isShowing());
        spinner.onBackPressed();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void datePickerCallsBackWithThePickedDay() throws Exception {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        Calendar shown = Calendar.getInstance();
        // set(year, month, day) keeps the current time of day, which is why only date fields are
        // checked, both here and on the way back.
        shown.set(2020, Calendar.MAY, 17);
        ((TIFAPluginDatePicker) plugin(page, "_TIFADatePicker")).selectDate(shown.getTimeInMillis(), "cbDate");
        Ui.waitFor(() -> true);
        // The picker must open on the given millis: 17 May 2020 gives year 2020 and day 17.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2020, picker.getDatePicker().getYear());
        assertEquals(17, picker.getDatePicker().getDayOfMonth());
        // updateDate plus the positive button stand for the user choosing a day. The callback's
        // first argument is read as epoch millis, so it must come back as 2021, JANUARY, 2 in the
        // default time zone.
        picker.updateDate(2021, Calendar.JANUARY, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(awaitCallback(page, "cbDate").getLong(0));
        assertEquals(2021, picked.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, picked.get(Calendar.MONTH));
        assertEquals(2, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void dropdownPullCallsThePageUntilDisabled() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        TIFAPluginDropdown dropdown = plugin(page, "_TIFADropdown");
        // The refresh layout is expected to be the web view's grandparent; this cast fails if the
        // view nesting changes.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) page.getWebView().getParent().getParent();
        // Before enable, show is expected to do nothing: no spinner appears without a registered
        // callback.
        dropdown.show();
        Ui.waitFor(() -> true);
        assertFalse(pull.isRefreshing());

        // After enable, show turns the layout on, shows the spinner and calls the page with that
        // callback once.
        dropdown.enable("cbShow");
        dropdown.show();
        Ui.waitFor(() -> true);
        assertTrue(pull.isEnabled());
        assertTrue(pull.isRefreshing());
        assertEquals("javascript:TIFA._callback(\"cbShow\")", lastJs(page));
        dropdown.hide();
        Ui.waitFor(() -> true);
        assertFalse(pull.isRefreshing());

        // Enabling again with a new name replaces the callback. The pull is stood in for by
        // reading the private mListener field by reflection, so the test depends on that field
        // name.
        dropdown.enable("cbPull");
        Ui.waitFor(() -> true);
        // the pull gesture ends in the layout's refresh listener
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        Ui.waitFor(() -> true);
        assertEquals("javascript:TIFA._callback(\"cbPull\")", lastJs(page));
        dropdown.disable();
        Ui.waitFor(() -> true);
        assertFalse(pull.isEnabled());
    }

    @Test
    public void headerCallsOnAPageWithNoActionBarChangeNothing() throws Exception {
        // The pay-code screen hosts its web view in a fragment in webview_container, and the
        // header plugin is taken straight from that web view's JavaScript interfaces.
        QRCodePayActivity payCode = Wallet.follow(new Intent(RuntimeEnvironment.getApplication(), QRCodePayActivity.class));
        TIFAWebViewFragment fragment = (TIFAWebViewFragment) payCode.getSupportFragmentManager()
                .findFragmentById(R.id.webview_container);
        TIFAPluginHeader header = (TIFAPluginHeader) shadowOf(fragment.getWebView()).getJavascriptInterface("_TIFAHeader");
        header.hide();
        header.show();
        header.removeLeftButton();
        header.removeRightButton();
        // An exception in work posted to the main looper would surface from this idle and fail the
        // test; the activity must also still be alive.
        Ui.waitFor(() -> true);
        assertFalse(payCode.isFinishing());
    }

    @Test
    public void pageLoadingShownRightAfterItsDismissStillHides() {
        TIFAWebViewActivity page = Wallet.openPage("/html/home.html");
        LoadingUtils.showLoadingDialog(page);
        Ui.waitFor(() -> true);
        // No idle between dismiss and show, so any dismiss work posted to the main thread runs
        // after the new show; the second dialog must still be up and must still close on the next
        // dismiss.
        LoadingUtils.dismissLoadingDialog();
        LoadingUtils.showLoadingDialog(page);
        Ui.waitFor(() -> true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        LoadingUtils.dismissLoadingDialog();
        Ui.waitFor(() -> true);
        assertFalse(again.isShowing());
    }
}
