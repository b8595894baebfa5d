/*
 * Submits the SMS code and the encrypted pay password for verification. It copies the activity's
 * extras into a new Bundle, adds the member number, order number, code, SMS serial number,
 * password ciphertext and key id, and passes the bundle to the presenter.
 */
package com.mirolio.pay.cashier.view;

import android.os.Bundle;
import android.view.View;

class PayNextClickListener implements View.OnClickListener {
    final PayVeryActivity activity;

    PayNextClickListener(PayVeryActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        String msgCode = activity.msgCodeEdit.getText().toString();
        String safePayPaswd = activity.payPwdEdit.getAESCiphertext();
        // The Bundle copy constructor gives a new map, so the keys put below never change the
        // activity's own extras.
        Bundle bundle2 = new Bundle(activity.extras);
        // The value read under "memberNo" is stored again under the lower-case key "memberno".
        bundle2.putString("memberno", activity.extras.getString("memberNo"));
        bundle2.putString("platTransNo", activity.extras.getString("platTransNo"));
        bundle2.putString("msgCode", activity.msgCodeEdit.getText().toString());
        bundle2.putString("transno", activity.transNo);
        // Only the PassGuard AES ciphertext is sent, never the plain password text.
        bundle2.putString("paypw", safePayPaswd);
        bundle2.putString("keyId", activity.keyId);
        activity.controller.verifySmsCode(bundle2);
        // Making the button unclickable stops repeat submissions; nothing in this listener makes
        // it clickable again.
        activity.nextButton.setClickable(false);
    }
}
