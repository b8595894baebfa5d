package com.mirolio.pay.cashier.view;

import android.view.View;

/**
 * Goes through the exit dialog instead of leaving directly.
 */
class ReloadClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    ReloadClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
