/*
 * Drives the cashier's card paths against StandInServer using CashierTest's shared helpers: a
 * bound card chosen on the desk, a new card entered on the bind screens, the gateway form whose
 * page is played by calling its ThirdPayBack bridge, and the UnionPay app with its test plugin.
 * Each test changes server.pay or server.cards before open and steps through the screens with
 * next. It then checks the toast, the screen reached, what the server recorded and the code
 * callback() reads. One CashierTest instance owns the server, and stop closes it after each test.
 */
package com.mirolio.pay.cashier;

import static com.mirolio.pay.cashier.CashierTest.answer;
import static com.mirolio.pay.cashier.CashierTest.back;
import static com.mirolio.pay.cashier.CashierTest.click;
import static com.mirolio.pay.cashier.CashierTest.dialogMessage;
import static com.mirolio.pay.cashier.CashierTest.next;
import static com.mirolio.pay.cashier.CashierTest.text;
import static com.mirolio.pay.cashier.CashierTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mirolio.jzepaywallet.R;
import com.mirolio.pay.cashier.view.UnionPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import standin.StandInServer;
import support.AppTestRunner;
import support.Ui;
import support.Wallet;

/** The cashier's bank-card and UnionPay jobs, opened and driven as CashierTest does. */
@RunWith(AppTestRunner.class)
public class CardPayTest {

    /**
     * DEBIT_CARD starts with 622202, the bin whose tradeType the tests change; payWithNewCard
     * takes its credit-card branch only for CREDIT_CARD.
     */
    private static final String CREDIT_CARD = "6258021234567890";
    private static final String DEBIT_CARD = "6222021234567890";

    /**
     * Initialised per test instance, so each test gets its own CashierTest and server; server is
     * read right after, so both refer to one server.
     */
    private final CashierTest cashier = new CashierTest();
    private final StandInServer server = cashier.server;

    /**
     * Declared so that the field initialisers may throw CashierTest's checked exception.
     */
    public CardPayTest() throws Exception {
    }

    @After
    public void stop() {
        cashier.stop();
    }

    /** Chooses the bound card on the desk and pays. */
    private static void payWithBoundCard(Activity desk) {
        ListView cards = desk.findViewById(R.id.pay_cashier_desk_pay_binkcard_lv);
        // Clicks the first row of the bound-card list, which must already be laid out for
        // getChildAt(0) to return it.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        click(desk, R.id.pay_cashier_desk_pay_btn);
    }

    /** Adds a new card on the desk, next enabled only by valid details; returns the screen its pay way opens. */
    private static Activity payWithNewCard(Activity desk, String cardNo) throws Exception {
        click(desk, R.id.pay_cashier_desk_pay_newcardpay_ll);
        Activity input = next(desk);
        type(input, R.id.pay_activity_bank_bindcard_input_name, "张三");
        // Typing the number without its first three digits must leave next disabled, so only the
        // full number enables it.
        type(input, R.id.pay_activity_bank_bindcard_input_cardno, cardNo.substring(3));
        assertFalse(input.findViewById(R.id.pay_activity_bank_bindcard_nextbutn).isEnabled());
        type(input, R.id.pay_activity_bank_bindcard_input_cardno, cardNo);
        click(input, R.id.pay_activity_bank_bindcard_nextbutn);
        Activity show = next(input);
        type(show, R.id.bindcard_show_cardinfo_idno, "110101199001011234");
        type(show, R.id.bindcard_show_cardinfo_phoneno, "13912345678");
        // Only the credit card needs an expiry, confirmed in a dialog with its OK button, and the
        // three-digit code; next stays disabled until both are in.
        if (cardNo.equals(CREDIT_CARD)) {
            assertEquals("示例银行 信用卡", text(show, R.id.bindcard_show_cardinfo_cardname));
            assertFalse(show.findViewById(R.id.bindcard_show_cardinfo_nextbutn).isEnabled());
            click(show, R.id.bindcard_show_cardinfo_credit_datepicker);
            ShadowDialog.getLatestDialog().findViewById(R.id.register_dialog_rbtn_ok).performClick();
            type(show, R.id.bindcard_show_cardinfo_credit_last3num, "123");
        }
        click(show, R.id.bindcard_show_cardinfo_nextbutn);
        return next(show);
    }

    /** The gateway form screen that from opened, its page started as a web view starts it. */
    private static Activity form(Activity from) throws Exception {
        // Waits for a started activity, builds it through Wallet.follow, then calls onPageStarted
        // on the web view's client, as a real WebView does when a page begins.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity form = Wallet.follow(shadowOf(from).getNextStartedActivity());
        WebView web = form.findViewById(R.id.pay_activity_bank_unionpay_wb);
        shadowOf(web).getWebViewClient().onPageStarted(web, null, null);
        return form;
    }

    /** What the gateway form's page does: calls window.ThirdPayBack.method(arg), as the web view's bridge would. */
    private static void formPage(Activity form, String method, String arg) throws Exception {
        // Finds the object registered as ThirdPayBack and invokes its one-String method by name;
        // setAccessible allows the call even when the bridge's class is not public.
        Object bridge = shadowOf((WebView) form.findViewById(R.id.pay_activity_bank_unionpay_wb)).getJavascriptInterface("ThirdPayBack");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, arg);
        Ui.waitFor(() -> true);
    }

    private static String formHtml(Activity form) {
        // The form's HTML is the data the screen loaded into its web view, so tests search it for
        // the masked card and the amount.
        return shadowOf((WebView) form.findViewById(R.id.pay_activity_bank_unionpay_wb)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void boundCardTheServerRefusesShowsItsMessage() throws Exception {
        // Giving the first bound card this account number makes the server refuse it, so the desk
        // shows the server's message as a toast and starts no screen.
        server.pay.cards.getJSONObject(0).getJSONObject("memberAccRes").put("accountno", "9999990200112233");
        Activity desk = cashier.open("100");
        payWithBoundCard(desk);
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desk).getNextStartedActivity());
    }

    @Test
    public void boundCardPaysWithTheCodeTextedToItsMobile() throws Exception {
        Activity desk = cashier.open("100");
        payWithBoundCard(desk);
        Activity very = next(desk);
        assertEquals("示例银行借记卡 (2233)", text(very, R.id.pay_bank_card_bankinfo_tv));
        click(very, R.id.pay_activity_bank_payvery_getmsgcode_lay);
        // The code must go to the paying member's phone, and the button then counts down from 59
        // s.
        assertEquals(server.pay.phone, server.cards.textedMobile);
        Ui.waitFor(() -> text(very, R.id.pay_activity_bank_payvery_getmsgcode_lay).contains("(59s)"));
        String code = server.cards.textedCode;
        type(very, R.id.pay_activity_bank_payvery_paypaswd, "a12345");
        // Only the first digit changes (9 becomes 0, anything else becomes 9), so "123456" becomes
        // "923456": surely wrong, but the same length.
        type(very, R.id.pay_activity_bank_payvery_msgcode, (code.startsWith("9") ? "0" : "9") + code.substring(1));
        click(very, R.id.pay_activity_bank_payvery_nextbutn);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(very).getNextStartedActivity());
        type(very, R.id.pay_activity_bank_payvery_msgcode, code);
        click(very, R.id.pay_activity_bank_payvery_nextbutn);
        Activity finish = next(very);
        assertEquals("支付成功", text(finish, R.id.pay_self_title_name_tx));
        // paidCard is the full number of the bound card whose display ends in 2233.
        assertEquals("6222020200112233", server.cards.paidCard);
        click(finish, R.id.self_pay_go_main_btn);
        // callback() leaves the code and the closing parenthesis: "1)" is success.
        assertEquals("1)", cashier.callback());
    }

    @Test
    public void boundCardGatewayFormReportsWhatItsPageSays() throws Exception {
        // tradeType 2 on the bound card's bin sends the pay to the gateway form instead of the
        // code screen.
        server.cards.bins.get("622202").tradeType = "2";
        Activity desk = cashier.open("100");
        payWithBoundCard(desk);
        Activity form = form(desk);
        assertTrue(formHtml(form).contains("****2233</p><p>金额 100.00元"));
        // Back on the form asks for confirmation, and the negative answer keeps the form; the
        // page's own back call with "0" is what then reports "1)".
        back(form);
        assertEquals("你将退出当前操作", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        formPage(form, "back", "0");
        assertEquals("1)", cashier.callback());
    }

    @Test
    public void gatewayFormPageInProcessingIsReportedOnBack() throws Exception {
        cashier.open("100");
        // The form is built directly with bare HTML, without going through the desk; open still
        // runs first so that page exists for callback().
        Activity form = Robolectric.buildActivity(UnionPayActivity.class,
                new Intent().putExtra("formData", "<html><body></body></html>")).setup().get();
        // When the page reports state 3 before the user leaves, back finishes the form and reports
        // "3)", processing.
        formPage(form, "payState", "3");
        back(form);
        Ui.waitFor(form::isFinishing);
        assertEquals("3)", cashier.callback());
    }

    @Test
    public void newCreditCardIsCheckedThenPaysWithTheCodeTexted() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured for the whole pay, so the end can check that no card number, ID
        // number, cvn field or sent code was printed.
        System.setOut(new PrintStream(printed, true));
        Activity very = payWithNewCard(cashier.open("100"), CREDIT_CARD);
        // A new credit card pays by code alone: the pay-password row is hidden.
        assertEquals(View.GONE, very.findViewById(R.id.pay_activity_bank_payvery_paswd_Lay).getVisibility());
        click(very, R.id.pay_activity_bank_payvery_getmsgcode_lay);
        assertEquals("13912345678", server.cards.textedMobile);
        type(very, R.id.pay_activity_bank_payvery_msgcode, server.cards.textedCode);
        click(very, R.id.pay_activity_bank_payvery_nextbutn);
        assertEquals("支付成功", text(next(very), R.id.pay_self_title_name_tx));
        assertEquals(CREDIT_CARD, server.cards.paidCard);
        System.setOut(out);
        // Each string is also the assertion's message, so a failure names the string that was
        // printed.
        for (String secret : new String[] {CREDIT_CARD, "110101199001011234", "\"cvn\"", "\"msgCode\":\"" + server.cards.textedCode}) {
            assertFalse(secret, printed.toString().contains(secret));
        }
    }

    @Test
    public void pointsWithABoundCardGoToTheFormOrPayWithTheCode() throws Exception {
        // With points set on the order, a bound card leads to the points screen, where 5000 points
        // plus 50.00 settle the 100.00.
        server.pay.orderPoints = "5000";
        server.pay.orderPointCash = "50.00";
        server.cards.bins.get("622202").tradeType = "2";
        Activity desk = cashier.open("100");
        payWithBoundCard(desk);
        Activity jf = next(desk);
        // Under tradeType 2 the code row is hidden and paying leads to the gateway form for 50.00.
        assertEquals(View.GONE, jf.findViewById(R.id.pay_activity_bank_jf_msgcode_lay).getVisibility());
        type(jf, R.id.pay_activity_bankjf_password_et, "a12345");
        click(jf, R.id.pay_activity_bankjf_btn);
        assertTrue(formHtml(form(jf)).contains("金额 50.00元"));
        // The same desk is used again after the bin changes to tradeType 1, which gives a code row
        // and pays directly.
        server.cards.bins.get("622202").tradeType = "1";
        payWithBoundCard(desk);
        Activity jfSms = next(desk);
        click(jfSms, R.id.pay_activity_bank_jf_getmsgcode_lay);
        type(jfSms, R.id.pay_activity_bank_jf_msgcode, server.cards.textedCode);
        type(jfSms, R.id.pay_activity_bankjf_password_et, "a12345");
        click(jfSms, R.id.pay_activity_bankjf_btn);
        assertEquals("50.00元+5000积分", text(next(jfSms), R.id.self_pay_result_price));
        // The member's 20000 points drop by the order's 5000.
        assertEquals(15000, server.pay.points);
    }

    @Test
    public void pointsWithANewCardGoToTheFormOrPayWithTheCode() throws Exception {
        server.pay.orderPoints = "5000";
        server.pay.orderPointCash = "50.00";
        server.cards.bins.get("622202").tradeType = "2";
        Activity desk = cashier.open("100");
        // DEBIT_CARD's bin is at tradeType 2, so it reaches the form, whose HTML masks the number
        // down to its last four digits; CREDIT_CARD then gets the code screen.
        Activity jf = payWithNewCard(desk, DEBIT_CARD);
        type(jf, R.id.pay_activity_bankjf_password_et, "a12345");
        click(jf, R.id.pay_activity_bankjf_btn);
        assertTrue(formHtml(form(jf)).contains("****7890</p><p>金额 50.00元"));
        Activity jfSms = payWithNewCard(desk, CREDIT_CARD);
        click(jfSms, R.id.pay_activity_bank_jf_getmsgcode_lay);
        assertEquals("13912345678", server.cards.textedMobile);
        type(jfSms, R.id.pay_activity_bank_jf_msgcode, server.cards.textedCode);
        type(jfSms, R.id.pay_activity_bankjf_password_et, "a12345");
        click(jfSms, R.id.pay_activity_bankjf_btn);
        assertEquals("支付成功", text(next(jfSms), R.id.pay_self_title_name_tx));
        assertEquals(CREDIT_CARD, server.cards.paidCard);
    }

    @Test
    public void pointsWithTheUnionPayAppHandTheAppTheOrder() throws Exception {
        server.pay.orderPoints = "5000";
        server.pay.orderPointCash = "50.00";
        Activity desk = cashier.open("100");
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Activity jf = next(desk);
        assertEquals("银联支付", text(jf, R.id.pay_self_title_name_tx));
        type(jf, R.id.pay_activity_bankjf_password_et, "a12345");
        // After setTestPlugin(true, result), paying hands the order to the UnionPay app, and its
        // result decides the code: "success" gives "1)".
        UPPayAssistEx.setTestPlugin(true, "success");
        click(jf, R.id.pay_activity_bankjf_btn);
        Ui.waitFor(jf::isFinishing);
        assertEquals("1)", cashier.callback());
    }

    @Test
    public void unionPayAppGetsTheOrdersTnOnceInstalled() throws Exception {
        Activity desk = cashier.open("100");
        click(desk, R.id.pay_cashier_desk_pay_unionpay_ll);
        click(desk, R.id.pay_cashier_desk_pay_btn);
        // With no plugin set, paying offers the install; declining it leaves the desk able to try
        // again, and a "fail" result reports "2)".
        assertEquals("完成购买需要安装银联支付控件，是否安装？", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        UPPayAssistEx.setTestPlugin(true, "fail");
        click(desk, R.id.pay_cashier_desk_pay_btn);
        Ui.waitFor(desk::isFinishing);
        assertEquals("2)", cashier.callback());
    }
}
