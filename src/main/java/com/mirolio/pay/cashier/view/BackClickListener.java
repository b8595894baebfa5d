/*
 * Closes the hosting screen when the attached view is tapped, by calling finish on the stored
 * activity.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
