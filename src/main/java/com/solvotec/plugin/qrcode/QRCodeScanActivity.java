/*
 * Sets up the shared scanner screen from intent extras and returns the first decoded text to its
 * caller as the "qrcode" extra with RESULT_OK.
 */
package com.solvotec.plugin.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnovo.zxing.BaseQRScanActivity;

public class QRCodeScanActivity extends BaseQRScanActivity {

    public final static int REQ_SCAN_QRCODE = 0x9001;

    public static class Param {
        public static final String TITLE = "title";
        public static final String DESC = "desc";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The gallery and flashlight buttons are hidden, so only the live camera scan is offered.
        btnGallery.setVisibility(View.GONE);
        btnFlashLight.setVisibility(View.GONE);

        String title = getIntent().getStringExtra(Param.TITLE);
        String desc = getIntent().getStringExtra(Param.DESC);

        tvTitle.setText(title);
        // An empty or missing description keeps whatever label the base layout already shows.
        if(!TextUtils.isEmpty(desc)){
            tvLabel.setText(desc);
        }
    }

    @Override
    protected void onScanSuccess(String result) {
        Intent i = new Intent();
        i.putExtra("qrcode", result);
        setResult(RESULT_OK, i);
        finish();
    }
}
