/*
 * Scanner child of the pay screen that broadcasts each decoded result on the event bus under
 * QRCodePayPlugin's SCAN_CODE type.
 */
package com.solvotec.plugin.qrcodepay;

import android.os.Bundle;

import com.galnovo.zxing.BaseQRScanActivity;

import net.galnovo.tifa.event.EventBus;

public class QRCodeScanPayActivity extends BaseQRScanActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("扫码");
    }

    @Override
    protected void onScanSuccess(String result) {
        // Posts only when embedded in UXunQRScanActivity; run on its own, a scan is dropped.
        if(getParent() instanceof UXunQRScanActivity) {
            EventBus.getInstance().post(QRCodePayPlugin.ACTION_TAG, result);
        }
    }
}
