/*
 * Click handler that renders the activity's formData string as UTF-8 HTML directly in the web
 * view, without fetching any URL.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class LoadDataClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    LoadDataClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadData(activity.formData, "text/html", "UTF-8");
    }
}
