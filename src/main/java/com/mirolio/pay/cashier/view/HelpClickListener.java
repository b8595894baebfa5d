/*
 * Click handler that loads a fixed external help page into the activity's web view, replacing the
 * current page.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    HelpClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl("http://zhidao.baidu.com/question/1797038222865379867.html?entry=qb_ihome_tag");
    }
}
