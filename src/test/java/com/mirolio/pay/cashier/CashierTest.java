/*
 * Opens the cashier through a deployed app page's UXunPayPlugin with an order for the member that
 * StandInServer holds, then drives its screens. Static helpers type text, click, press back,
 * answer dialogs and build the next started activity. click, answer and next each wait until no
 * progress dialog is showing, so every step sees the server's reply. callback() reads the result
 * code handed back to the page. Tests set server.pay fields before open, then check texts, toasts,
 * dialogs and the balance, points and messages the server records.
 */
package com.mirolio.pay.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.cashier.view.UnionPayActivity;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.crypto.AesCrypto;
import com.mirolio.pay.util.DownLoadDialog;
import com.mirolio.pay.util.PayUtils;
import com.solvotec.plugin.uxunpay.UXunPayPlugin;

import net.galnovo.tifa.app.TIFAWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import support.AppTestRunner;
import support.Ui;
import support.Wallet;

@RunWith(AppTestRunner.class)
public class CashierTest {

    /**
     * Package-visible so CardPayTest reaches the same server through its CashierTest instance.
     */
    final StandInServer server;
    /**
     * The page that opened the cashier; callback() reads what was last loaded into its web view,
     * so open must run first.
     */
    private TIFAWebViewActivity page;

    public CashierTest() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the cashier as a page of the app does: its UXunPayPlugin.open with the order; returns the first screen. */
    Activity open(String pointRate) throws Exception {
        // Deploys the bundle and opens home.html, so that the plugin used is the one that page's
        // web view registered.
        Wallet.deployBundle();
        page = Wallet.openPage("/html/home.html");
        UXunPayPlugin plugin = (UXunPayPlugin) shadowOf(page.getWebView()).getJavascriptInterface("UXunPayPlugin");
        // The order goes in as one JSON string, as a page passes it: the local ESB URL, the
        // pointRate argument, keys from Common, and callback pay1, the name callback() strips.
        plugin.open(new JSONObject().put("platTransNo", server.pay.platTransNo).put("memberNo", server.pay.memberNo)
                .put("bankName", "示例银行").put("custno", "C0001").put("httpUrl", server.url("/esb"))
                .put("pointRate", pointRate).put("phoneNo", server.pay.phone).put("ivKey", Common.iv)
                .put("key", Common.SecretKey).put("modeType", "01").put("tranchannel", "007")
                .put("orderPrice", "100").put("callback", "pay1").toString());
        // The first screen is whatever the plugin starts: the desk, or the points screen when
        // points cover the order.
        return next(page);
    }

    /** The page's callback: 1 success, 2 fail, 3 processing, 4 cancel. */
    String callback() {
        // The cashier answers by loading javascript:TIFA._callback("pay1", code) into the page;
        // removing the prefix leaves, for example, "1)".
        return shadowOf(page.getWebView()).getLastLoadedUrl().replace("javascript:TIFA._callback(\"pay1\", ", "");
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // peek waits without taking the intent; get then takes it, so a later call sees the next
        // one.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds the started class with its intent through setup, then settles so that the new
        // screen's first requests have answered.
        Activity started = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().get();
        settle();
        return started;
    }

    /** Runs the main looper until the screen's requests have answered (its progress dialog is gone). */
    static void settle() {
        // Done once the latest dialog is not a showing DownLoadDialog; a screen that never shows
        // one passes on the first check.
        Ui.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof DownLoadDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once, and settle then waits out any request the click
        // started.
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * setText runs any text watcher the screen set, so buttons that depend on the input update
     * immediately.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void back(Activity a) {
        // Both the down and the up event are sent, as a real key press does, because a screen may
        // act on either.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static String dialogMessage() {
        // Only the latest alert dialog is read, so it must be checked right after the step that
        // shows it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Test
    public void deskShowsBalancePointsCardsAndTheOptionsTheFlagsAllow() throws Exception {
        // With these payModes flags, the desk hides only the UnionPay option of the five checked
        // below.
        server.pay.payModes = "11000101";
        Activity desk = open("100");
        assertEquals("100.00元", text(desk, R.id.pay_self_pay_ordersum_tv));
        assertEquals("20000分", text(desk, R.id.pay_self_pay_pointsum_tv));
        assertEquals("示例银行借记卡 (2233)", text(desk, R.id.select_bank_item_tv));
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        int[] options = {R.id.pay_cashier_desk_balancepay_lay, R.id.pay_cashier_desk_bindcards_lay,
                R.id.pay_cashier_desk_unionpay_lay, R.id.pay_cashier_desk_offlinepay_lay, R.id.pay_cashier_desk_point_layout};
        for (int i = 0; i < options.length; i++) {
            assertEquals(shown[i], desk.findViewById(options[i]).getVisibility());
        }
        int[] rows = {R.id.pay_cashier_desk_pay_unionpay_ll3, R.id.pay_cashier_desk_pay_newcardpay_ll,
                R.id.pay_cashier_desk_pay_unionpay_ll, R.id.pay_cashier_desk_pay_offlinepay_ll, R.id.pay_cashier_desk_point_layout};
        String[] words = {"余额支付", "添加银行卡", "银联支付", "线下支付", "使用积分"};
        for (int i = 0; i < rows.length; i++) {
            // Each row's first child is its label.
            assertEquals(words[i], ((TextView) ((ViewGroup) desk.findViewById(rows[i])).getChildAt(0)).getText().toString());
        }
        // The balance row starts selected: its icon was created from the selected image.
        assertEquals(R.drawable.hx_pay_selected_img,
                shadowOf(desk.findViewById(R.id.pay_cashier_desk_pay_account_iv).getBackground()).getCreatedFromResId());
    }

    @Test
    public void balanceAndPointsPayEndsOnTheResultPage() throws Exception {
        Activity desk = open("100");
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll3);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Activity account = next(desk);
        TextView points = account.findViewById(R.id.pay_activity_account_use_integral_et);
        View password = account.findViewById(R.id.pay_activity_account_pay_password_et);
        points.setText("2.5");
        points.requestFocus();
        // Moving focus from the points field to the password field is what makes the screen check
        // the points typed.
        password.requestFocus();
        // 2.5 points is refused because points must be whole.
        assertEquals("输入的积分必须为1的整数倍", dialogMessage());
        points.setText("3000");
        points.requestFocus();
        password.requestFocus();
        // At rate 100, 3000 points are worth 30.00, leaving 70.0 of the 100.00 to pay.
        assertEquals("70.0元", text(account, R.id.pay_self_ordersum_tv));
        points.setText("3千");
        points.requestFocus();
        password.requestFocus();
        // Non-numeric points disable pay and restore the full 100.00.
        assertFalse(account.findViewById(R.id.pay_activity_account_pay_btn).isClickable());
        assertEquals("100.00元", text(account, R.id.pay_self_ordersum_tv));
        points.setText("3000");
        points.requestFocus();
        password.requestFocus();
        type(account, R.id.pay_activity_account_pay_password_et, "a12345");
        click(account, R.id.pay_activity_account_pay_btn);
        Activity finish = next(account);
        assertEquals("支付成功", text(finish, R.id.pay_self_title_name_tx));
        // A balance of 500.00 less the 70.00 paid leaves 430.00, and 20000 points less 3000 leave
        // 17000.
        assertEquals(new BigDecimal("430.00"), server.pay.balance);
        assertEquals(17000, server.pay.points);
        click(finish, R.id.self_pay_go_main_btn);
        assertEquals("1)", callback());
        // Going home finishes all three screens.
        assertTrue(desk.isFinishing() && account.isFinishing() && finish.isFinishing());
    }

    @Test
    public void balanceShortOfTheTotalIsRefused() throws Exception {
        // One cent short of the 100.00 total.
        server.pay.balance = new BigDecimal("99.99");
        Activity desk = open("100");
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll3);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        assertEquals("余额不足,请更换支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desk).getNextStartedActivity());
    }

    @Test
    public void orderThatPointsCoverGoesStraightToPointsPay() throws Exception {
        // When the order's points and their cash value cover the whole 100.00, open skips the
        // desk.
        server.pay.orderPoints = "10000";
        server.pay.orderPointCash = "100.00";
        Activity jf = open("100");
        assertEquals("纯积分支付", text(jf, R.id.pay_self_title_name_tx));
        back(jf);
        assertEquals("是否放弃付款?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Here the positive answer means staying: the screen is not finished.
        assertFalse(jf.isFinishing());
        type(jf, R.id.pay_activity_alljf_password_et, "a12345");
        click(jf, R.id.pay_activity_alljf_btn);
        Activity finish = next(jf);
        assertEquals("10000积分", text(finish, R.id.self_pay_result_price));
        // 20000 less 10000 points, with the balance untouched at 500.00.
        assertEquals(10000, server.pay.points);
        assertEquals(new BigDecimal("500.00"), server.pay.balance);
    }

    @Test
    public void pointsWithBalancePayOnThePointsScreen() throws Exception {
        server.pay.orderPoints = "5000";
        server.pay.orderPointCash = "50.00";
        Activity desk = open("100");
        // The desk already shows only the 50.00 that the points leave.
        assertEquals("50.00元", text(desk, R.id.pay_self_pay_ordersum_tv));
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll3);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Activity jf = next(desk);
        assertEquals("余额支付", text(jf, R.id.pay_self_title_name_tx));
        assertEquals("50.00元", text(jf, R.id.pay_total_money_paybalance_tv));
        type(jf, R.id.pay_activity_alljf_password_et, "a12345");
        click(jf, R.id.pay_activity_alljf_btn);
        Activity finish = next(jf);
        assertEquals("50.00元+5000积分", text(finish, R.id.self_pay_result_price));
        assertEquals(15000, server.pay.points);
        // 500.00 less 50.00.
        assertEquals(new BigDecimal("450.00"), server.pay.balance);
    }

    @Test
    public void pointsChosenInThePopupLowerTheAmountDue() throws Exception {
        // Rate 50 makes 3000 points worth 60.00, shown on the confirm button and taken off 100.00
        // to leave 40.00.
        server.pay.pointRate = 50;
        Activity desk = open("50");
        click(desk, R.id.pay_cashier_desk_point_switch);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.pay_jf_popu_edt)).setText("3000");
        TextView confirm = popup.getContentView().findViewById(R.id.pay_jf_popu_btn);
        assertEquals("确认抵现(-¥60.00)", confirm.getText().toString());
        confirm.performClick();
        assertEquals("40.00元", text(desk, R.id.pay_self_pay_ordersum_tv));
        assertFalse(popup.isShowing());
    }

    @Test
    public void pointsOffTheStepNameTheStep() throws Exception {
        // At rate 150 the step the message names is 150 / 100 = 1.5, and 100 points is not a
        // multiple of it, so the popup refuses it.
        server.pay.pointRate = 150;
        Activity desk = open("150");
        click(desk, R.id.pay_cashier_desk_point_switch);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.pay_jf_popu_edt)).setText("100");
        popup.findViewById(R.id.pay_jf_popu_btn).performClick();
        assertEquals("积分数应为1.5的倍数", dialogMessage());
    }

    @Test
    public void offlineTransferSendsTheDetailsAndEndsProcessing() throws Exception {
        Activity desk = open("100");
        click(desk, R.id.pay_cashier_desk_pay_offlinepay_ll);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Activity offline = next(desk);
        // The payee shown is the one the server holds.
        assertEquals(server.pay.payeeNo, text(offline, R.id.pay_activity_offline_accinfo_payee));
        type(offline, R.id.pay_activity_offline_accinfo_phone_edit, "13912345678");
        click(offline, R.id.pay_activity_offline_accinfo_sendmsgcode);
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", server.pay.smsMobile);
        // The send button turns into a countdown starting at 59 s.
        Ui.waitFor(() -> text(offline, R.id.pay_activity_offline_accinfo_sendmsgcode).contains("(59s)"));
        click(offline, R.id.pay_activity_offline_accinfo_paybutn);
        Activity finish = next(offline);
        // An offline transfer ends as processing, which is reported as "3)".
        assertEquals("订单处理中", text(finish, R.id.pay_self_title_name_tx));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.self_pay_result_processing_lay).getVisibility());
        click(finish, R.id.self_pay_go_main_btn);
        assertEquals("3)", callback());
    }

    @Test
    public void failedPayIsShownAndReportedAfterFiveSeconds() throws Exception {
        Activity desk = open("100");
        // Set after open, so only the requests made from here on see order state 1.
        server.pay.orderState = "1";
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll3);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Activity account = next(desk);
        type(account, R.id.pay_activity_account_pay_password_et, "a12345");
        click(account, R.id.pay_activity_account_pay_btn);
        Activity finish = next(account);
        assertEquals("错误原因：订单已支付", text(finish, R.id.self_error_countdown_tv));
        // The error screen counts down: moving the looper's clock on five seconds reports "2)" and
        // closes all three screens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2)", callback());
        assertTrue(desk.isFinishing() && account.isFinishing() && finish.isFinishing());
    }

    @Test
    public void exitOnTheDeskReportsCancel() throws Exception {
        Activity desk = open("100");
        back(desk);
        assertFalse(desk.isFinishing());
        assertEquals("是否放弃付款?", dialogMessage());
        // Back only asks; on the desk the negative answer confirms leaving, which reports "4)" and
        // empties PayUtils.activityList.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("4)", callback());
        assertTrue(desk.isFinishing());
        assertTrue(PayUtils.activityList.isEmpty());
    }

    @Test
    public void replyReachingAClosedDeskIsDropped() throws Exception {
        Activity desk = open("100");
        CountDownLatch closed = new CountDownLatch(1);
        // The balance reply is held until the latch opens: ok() when it opens within 10 s, null
        // otherwise. A second desk is built and destroyed first, so the reply arrives at a screen
        // already gone.
        server.service("qurBalanceByTransReqMsg", msgreq -> closed.await(10, TimeUnit.SECONDS) ? StandInServer.ok() : null);
        Robolectric.buildActivity(desk.getClass(), desk.getIntent()).setup().destroy();
        closed.countDown();
        long end = System.currentTimeMillis() + 1000;
        // Keeps the looper running for another second; the test has no asserts and passes when
        // handling the late reply throws nothing.
        Ui.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void promotionLinkOpensItsPage() throws Exception {
        server.pay.actNm = "满100减10";
        // The promotion link points at the local server.
        server.pay.mbActUrl = server.url("/act.html");
        Activity desk = open("100");
        assertEquals("满100减10", text(desk, R.id.discount_hint_msg_tv));
        click(desk, R.id.discount_hint_img_iv);
        Activity web = next(desk);
        // The promotion screen loads exactly the URL the server gave.
        assertEquals(server.pay.mbActUrl, shadowOf((WebView) web.findViewById(R.id.webview_goodlist)).getLastLoadedUrl());
    }

    @Test
    public void unionPayFormExitReportsCancel() throws Exception {
        open("100");
        Activity form = Robolectric.buildActivity(UnionPayActivity.class,
                new Intent().putExtra("formData", "<html><body></body></html>")).setup().get();
        back(form);
        // On the form, the positive answer confirms leaving, which is reported as "4)", cancel.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4)", callback());
    }

    @Test
    public void envelopeEncryptsChineseText() throws Exception {
        String plain = "{\"name\":\"张三\"}";
        // A round trip through AesCrypto with Chinese text, decoded as UTF-8; trim removes any
        // trailing characters at or below space, such as zero bytes, left after the text.
        assertEquals(plain, new String(new AesCrypto().decrypt(new AesCrypto().encrypt(plain)), "UTF-8").trim());
    }
}
