/*
 * Two-tab container that swaps embedded child activities, the web pay page and the scanner, into
 * one frame through the LocalActivityManager of ActivityGroup. Both the start type read in
 * onCreate and later tab clicks go through select. select starts the child under id "0" or "1",
 * moves its window into the container and dims the other tab. currentIndex stops the tab already
 * shown from being attached again.
 */
package com.solvotec.plugin.qrcodepay;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirolio.jzepaywallet.R;

public class UXunQRScanActivity extends ActivityGroup implements View.OnClickListener{
    final static String TAG = UXunQRScanActivity.class.getSimpleName();

    public static final class Params {
        public static final String TYPE = "type";

        public static final int TYPE_QRCODE = 1;
        public static final int TYPE_SCAN_CODE = 2;
    }

    /**
     * -1 means no tab is shown yet, so the first select always attaches a child.
     */
    private int currentIndex = -1;

    private ViewGroup container;
    private View qrCode;
    private View scanCode;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uxun_qcode);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        container = (ViewGroup)findViewById(R.id.fl_container);
        qrCode = findViewById(R.id.fr_qrcode);
        scanCode = findViewById(R.id.fl_scan_qrcode);

        qrCode.setOnClickListener(this);
        scanCode.setOnClickListener(this);

        // A missing extra defaults to TYPE_QRCODE, which passes 1 and shows the scanner.
        // TYPE_SCAN_CODE passes 0 and shows the pay page. Any other value selects nothing and
        // leaves the container empty.
        switch(getIntent().getIntExtra(Params.TYPE, Params.TYPE_QRCODE)){
            case Params.TYPE_QRCODE:
                select(Params.TYPE_QRCODE);
                break;
            case Params.TYPE_SCAN_CODE:
                select(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fl_scan_qrcode:
                select(1);
                break;
            case R.id.fr_qrcode:
                select(0);
                break;
        }
    }

    /**
     * Returns the given text as the "qrcode" extra with the given result code, then closes the
     * group.
     */
    public void finish(int resultCode, String qrcode){
        Intent i = new Intent();
        i.putExtra("qrcode", qrcode);
        setResult(resultCode, i);
        finish();
    }

    private void select(int index){

        if(currentIndex != index) {
            if(index==0){
                Intent intent=new Intent(this,QRCodePayActivity.class);
                // Ids "0" and "1" key each child in the local activity manager, which can bring
                // back an existing child for a repeated id rather than start a new one.
                Window subActivityWindow = getLocalActivityManager().startActivity("0", intent);
                addWindow(subActivityWindow);
                // Full alpha marks the active tab and 0.3 the inactive one.
                qrCode.setAlpha(1f);
                scanCode.setAlpha(0.3f);
            }else if(index==1){
                Intent intent=new Intent(this,QRCodeScanPayActivity.class);
                Window subActivityWindow = getLocalActivityManager().startActivity("1", intent);
                addWindow(subActivityWindow);
                qrCode.setAlpha(0.3f);
                scanCode.setAlpha(1f);
            }
            currentIndex = index;
        }
    }

    private void addWindow(Window window) {
        // Only one child window is attached at a time, so the previous decor view is removed
        // first.
        container.removeAllViews();
        container.addView(window.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
