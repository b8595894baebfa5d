/*
 * Click handler whose onClick does nothing; the activity it holds is never read.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    EmptyClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
