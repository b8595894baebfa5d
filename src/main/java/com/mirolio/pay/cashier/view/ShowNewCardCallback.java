/*
 * Callbacks for the new-card entry screen. judgeAccno forwards the account check to the
 * controller; on success judgeAccnoSucc saves the typed card details into static fields of
 * ShowNewCardActivity and Common, then picks the next step from the returned type and the points
 * state held in static fields of PayCashierDeskActivity. Type 1 leads to PayVeryActivity or
 * JfBankPayActivity; type 2 requests a card pay form or opens JfBankPayActivity. A generated form
 * opens UnionPayActivity for a result, and each failure shows a toast.
 */
package com.mirolio.pay.cashier.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirolio.pay.cashier.JfPay.JfBankPayActivity;
import com.mirolio.pay.cashier.view.callback.CashierView;
import com.mirolio.pay.common.Common;
import com.mirolio.pay.util.SharePopupWindow;

class ShowNewCardCallback extends CashierView {
    final ShowNewCardActivity activity;

    ShowNewCardCallback(ShowNewCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void judgeAccno(String judgetype, String seqid, String accountNo, String acctType) {
        activity.controller.judgeAccno(judgetype, seqid, accountNo, acctType);
    }

    @Override
    public void judgeAccnoSucc(String type) {
        // The card flag as text; only the type 1 points routes send it, as accTypeStr.
        String accTypeStr = String.valueOf(ShowNewCardActivity.cardInfo.getFlag());
        // Only kinds 1 and 2 set a label; any other kind keeps the previous cardKindLabel.
        if (ShowNewCardActivity.cardInfo.getCardKind() == 1) {
            activity.cardKindLabel = "借记卡";
        } else if (ShowNewCardActivity.cardInfo.getCardKind() == 2) {
            activity.cardKindLabel = "信用卡";
        }
        // These static fields keep the phone, id number, CVN and expiry after this screen closes,
        // and Common.phoneNo gets the same phone; the id number is stored untrimmed.
        ShowNewCardActivity.mobileNo = activity.phoneEdit.getText().toString().trim();
        ShowNewCardActivity.idCardNo = activity.idNoEdit.getText().toString();
        Common.phoneNo = ShowNewCardActivity.mobileNo;
        ShowNewCardActivity.cvn = activity.cvvEdit.getText().toString().trim();
        ShowNewCardActivity.validDateText = activity.validDateEdit.getText().toString().trim();
        // Swaps the first and last two characters, so the picker's YYMM text becomes MMYY, e.g.
        // "abcd" becomes "cdab"; empty text gives null, and non-empty text needs at least four
        // characters.
        ShowNewCardActivity.validDate = (TextUtils.isEmpty(ShowNewCardActivity.validDateText) ? null : ShowNewCardActivity.validDateText.substring(2, 4) + ShowNewCardActivity.validDateText.substring(0, 2));
        // type must be non-null; values other than "1" and "2" only store the fields above and
        // open nothing.
        if (type.equals("1")) {
            // When totalPoint is null or empty, or payFeesMoney is not above zero (NaN included),
            // the choice falls to pointRate and pointPay; otherwise the PayCashierDeskActivity
            // totals are sent. Example: totalPoint "" with pointPay false takes the plain card
            // path whatever pointRate is.
            if (TextUtils.isEmpty(PayCashierDeskActivity.totalPoint) || !(PayCashierDeskActivity.payFeesMoney > 0.0D)) {
                // Null or empty pointRate, or pointPay off, means a plain card payment; otherwise
                // the points values come from SharePopupWindow's paypoint and mpayfeetre.
                if ((TextUtils.isEmpty(PayCashierDeskActivity.pointRate)) || (PayCashierDeskActivity.pointPay == false)) {
                    // Display text is bank name, card kind label and the last four card characters
                    // in parentheses; the card number needs at least four characters.
                    String bankInfo = ShowNewCardActivity.cardInfo.getBankName() + activity.cardKindLabel + " (" + ShowNewCardActivity.cardInfo.getCardNo().substring(ShowNewCardActivity.cardInfo.getCardNo().length() - 4, ShowNewCardActivity.cardInfo.getCardNo().length()) + ")";
                    // Starts from a copy of extras, so PayVeryActivity also gets every value this
                    // screen already carried, then adds card and identity fields and sets
                    // newCardPay.
                    Bundle cardBundle = new Bundle(activity.extras);
                    cardBundle.putString("reqway", "2");
                    cardBundle.putString("accountNo", ShowNewCardActivity.cardInfo.getCardNo());
                    cardBundle.putString("idNo", activity.idNoEdit.getText().toString());
                    cardBundle.putString("idType", "01");
                    cardBundle.putString("memberno", activity.extras.getString("memberNo"));
                    cardBundle.putString("mobile", activity.phoneEdit.getText().toString().trim());
                    cardBundle.putString("name", ShowNewCardActivity.cardInfo.getName());
                    cardBundle.putString("cardbinid", String.valueOf(ShowNewCardActivity.cardInfo.getCardBinId()));
                    cardBundle.putString("plat_transno", activity.extras.getString("platTransNo"));
                    cardBundle.putString("validDate", ShowNewCardActivity.validDate);
                    cardBundle.putString("cvn", activity.cvvEdit.getText().toString().trim());
                    cardBundle.putString("authcode", activity.extras.getString("tokenStr"));
                    cardBundle.putBoolean("newCardPay", true);
                    Intent cardIntent = new Intent();
                    cardIntent.setClass(activity, PayVeryActivity.class);
                    cardIntent.putExtras(cardBundle);
                    cardIntent.putExtra("bankinfo", bankInfo);
                    cardIntent.putExtra("platTransNo", activity.extras.getString("platTransNo"));
                    activity.startActivity(cardIntent);
                } else {
                    String bankInfo = ShowNewCardActivity.cardInfo.getBankName() + activity.cardKindLabel + " (" + ShowNewCardActivity.cardInfo.getCardNo().substring(ShowNewCardActivity.cardInfo.getCardNo().length() - 4, ShowNewCardActivity.cardInfo.getCardNo().length()) + ")";
                    // Points route using the popup's values; tradeType is "11" on type 1 routes
                    // and "22" on type 2 routes.
                    Intent cardIntent = new Intent(activity, JfBankPayActivity.class);
                    cardIntent.putExtra("platTransNo", activity.extras.getString("platTransNo"));
                    cardIntent.putExtra("ctotal_point", SharePopupWindow.paypoint);
                    cardIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
                    cardIntent.putExtra("bankinfo", bankInfo);
                    cardIntent.putExtra("seqid", "");
                    cardIntent.putExtra("payfeesmoney", SharePopupWindow.mpayfeetre);
                    cardIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
                    cardIntent.putExtra("tradeType", "11");
                    cardIntent.putExtra("accTypeStr", accTypeStr);
                    activity.startActivity(cardIntent);
                }
            } else {
                String bankInfo = ShowNewCardActivity.cardInfo.getBankName() + activity.cardKindLabel + " (" + ShowNewCardActivity.cardInfo.getCardNo().substring(ShowNewCardActivity.cardInfo.getCardNo().length() - 4, ShowNewCardActivity.cardInfo.getCardNo().length()) + ")";
                Intent cardIntent = new Intent(activity, JfBankPayActivity.class);
                cardIntent.putExtra("platTransNo", activity.extras.getString("platTransNo"));
                cardIntent.putExtra("ctotal_point", PayCashierDeskActivity.totalPoint);
                cardIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
                cardIntent.putExtra("bankinfo", bankInfo);
                cardIntent.putExtra("seqid", "");
                // payFeesMoney is a double, so it goes out in Java's string form, e.g. 12.5
                // becomes "12.5" and 12 becomes "12.0".
                cardIntent.putExtra("payfeesmoney", PayCashierDeskActivity.payFeesMoney + "");
                cardIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
                cardIntent.putExtra("tradeType", "11");
                cardIntent.putExtra("accTypeStr", accTypeStr);
                activity.startActivity(cardIntent);
            }
        } else if (type.equals("2")) {
            if (TextUtils.isEmpty(PayCashierDeskActivity.totalPoint) || !(PayCashierDeskActivity.payFeesMoney > 0.0D)) {
                if ((TextUtils.isEmpty(PayCashierDeskActivity.pointRate)) || (PayCashierDeskActivity.pointPay == false)) {
                    // Unlike type 1, this bundle starts empty, so none of the screen's other
                    // extras travel with it; it also adds cardType from the card kind.
                    Bundle cardBundle = new Bundle();
                    cardBundle.putString("accountNo", ShowNewCardActivity.cardInfo.getCardNo());
                    cardBundle.putString("idNo", activity.idNoEdit.getText().toString().trim());
                    cardBundle.putString("idType", "01");
                    cardBundle.putString("memberno", activity.extras.getString("memberNo"));
                    cardBundle.putString("mobile", activity.phoneEdit.getText().toString().trim());
                    cardBundle.putString("name", ShowNewCardActivity.cardInfo.getName());
                    cardBundle.putString("cardbinid", String.valueOf(ShowNewCardActivity.cardInfo.getCardBinId()));
                    cardBundle.putString("cardType", String.valueOf(ShowNewCardActivity.cardInfo.getCardKind()));
                    cardBundle.putString("validDate", ShowNewCardActivity.validDate);
                    cardBundle.putString("cvn", activity.cvvEdit.getText().toString().trim());
                    cardBundle.putString("authcode", activity.extras.getString("tokenStr"));
                    cardBundle.putString("plat_transno", activity.extras.getString("platTransNo"));
                    cardBundle.putString("reqway", "2");
                    // No screen opens here; cardPayGenFormSucc below opens UnionPayActivity with a
                    // returned form.
                    activity.controller.genCardPayForm(cardBundle);
                } else {
                    String bankInfo = ShowNewCardActivity.cardInfo.getBankName() + activity.cardKindLabel + " (" + ShowNewCardActivity.cardInfo.getCardNo().substring(ShowNewCardActivity.cardInfo.getCardNo().length() - 4, ShowNewCardActivity.cardInfo.getCardNo().length()) + ")";
                    Intent cardIntent = new Intent(activity, JfBankPayActivity.class);
                    cardIntent.putExtra("platTransNo", activity.extras.getString("platTransNo"));
                    cardIntent.putExtra("ctotal_point", SharePopupWindow.paypoint);
                    cardIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
                    cardIntent.putExtra("bankinfo", bankInfo);
                    cardIntent.putExtra("seqid", "");
                    cardIntent.putExtra("payfeesmoney", SharePopupWindow.mpayfeetre);
                    cardIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
                    // Type 2 points routes send no accTypeStr extra.
                    cardIntent.putExtra("tradeType", "22");
                    activity.startActivity(cardIntent);
                }
            } else {
                String bankInfo = ShowNewCardActivity.cardInfo.getBankName() + activity.cardKindLabel + " (" + ShowNewCardActivity.cardInfo.getCardNo().substring(ShowNewCardActivity.cardInfo.getCardNo().length() - 4, ShowNewCardActivity.cardInfo.getCardNo().length()) + ")";
                Intent cardIntent = new Intent(activity, JfBankPayActivity.class);
                cardIntent.putExtra("platTransNo", activity.extras.getString("platTransNo"));
                cardIntent.putExtra("ctotal_point", PayCashierDeskActivity.totalPoint);
                cardIntent.putExtra("allpoints", PayCashierDeskActivity.allPoints);
                cardIntent.putExtra("bankinfo", bankInfo);
                cardIntent.putExtra("seqid", "");
                cardIntent.putExtra("payfeesmoney", PayCashierDeskActivity.payFeesMoney + "");
                cardIntent.putExtra("pointrate", PayCashierDeskActivity.pointRate);
                cardIntent.putExtra("tradeType", "22");
                activity.startActivity(cardIntent);
            }
        }
    }

    @Override
    public void judgeAccnoFail(String message) {
        // Shows the failure message briefly and stays on the entry screen.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cardPayGenFormFail(String message) {
        // Same brief toast as an account check failure; the screen stays open.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cardPayGenFormSucc(String formData) {
        // Passes the form HTML to UnionPayActivity under formData and starts it for a result with
        // request code 999.
        Intent i = new Intent(activity, UnionPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("formData", formData);
        i.putExtras(bundle);
        activity.startActivityForResult(i, 999);
    }

}
