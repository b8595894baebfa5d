/*
 * Test screen for the WeChat share helper. onCreate builds a WXShareUtil, and the public methods
 * that take a View, shaped as layout click handlers, send a fixed text, the launcher icon image or
 * a web page through it.
 */
package com.solvotec.plugin.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirolio.jzepaywallet.R;

public class ShareActivity extends Activity {

    private IWXAPI api;
    WXShareUtil wxShareUtil;
    private boolean isTimelineCb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxShareUtil = new WXShareUtil(this);
    }


    private void shareToWeixinSession() {
        EditText editText = new EditText(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setText("分享到微信会话，你有意见么？");

        wxShareUtil = new WXShareUtil(ShareActivity.this);
        wxShareUtil.shareText("我分享了***************************************88888888");
        finish();
    }


    private String buildTransaction(final String type) {
        // Puts the type in front of the millisecond clock, e.g. "img" and 12345 give "img12345"; a
        // null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Copies the static timeline flag into this helper, so later shares go to the timeline only
     * when the app check allowed it. The most recent WXShareUtil constructor set that flag from
     * the installed app.
     */
    public void isShareToTimeLine(View view){
        if (WXShareUtil.isSurportTimeLine){
            wxShareUtil.setIsShareToTimeLine(true);
        } else {
            wxShareUtil.setIsShareToTimeLine(false);
        }
    }

    public void shareText(View view){
        wxShareUtil.shareText("饿死宝宝了");
    }

    public void shareImage(View view){
        // Type 0 sends the launcher icon as binary image data.
        wxShareUtil.shareImage(0);
    }

    public void shareUrl(View view){
        wxShareUtil.shareWebPage("http://www.baidu.com","");
    }
}
