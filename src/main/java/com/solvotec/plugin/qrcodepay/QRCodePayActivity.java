/*
 * Hosts a payment web page inside a TIFAWebViewFragment, with a back button and a fixed title. The
 * fragment is added once in onCreate, with a relative page path as its url argument. The
 * ITIFAWebViewActivity callbacks are accepted but do nothing, and no action bar is supplied.
 * UXunQRScanActivity runs this screen as an embedded child.
 */
package com.solvotec.plugin.qrcodepay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.app.ActionBar;
import net.galnovo.tifa.app.TIFAWebViewFragment;
import net.galnovo.tifa.webview.ITIFAWebViewActivity;

public class QRCodePayActivity extends FragmentActivity implements ITIFAWebViewActivity {
    final static String TAG = QRCodePayActivity.class.getSimpleName();

    private TIFAWebViewFragment tifaWebViewFragment;

    TextView tvTitle;

    /**
     * Argument keys for the fragment bundle; URL names the page path handed to the web view
     * fragment.
     */
    public static class Params {
        public static final String URL = "url";
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qcode);

        tvTitle = (TextView)findViewById(R.id.tv_title);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tifaWebViewFragment = TIFAWebViewFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(Params.URL, "/html/pay/scan-code.html");
        tifaWebViewFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.webview_container, tifaWebViewFragment);
        transaction.commit();
    }

    @Override
    protected void onResume(){
        super.onResume();
        String title = "付款";
        tvTitle.setText(title);
    }

    @Override
    public void setIsWebHandleOnBack(boolean b) {}

    @Override
    public void enableSlideBack() {}

    @Override
    public void unableSlideBack() {}

    @Override
    public ActionBar getActivityActionBar() {
        // Returns null, so callers get no action bar from this host.
        return null;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        System.gc();
    }
}
