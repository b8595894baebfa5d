/*
 * Click handler that keeps its UnionPayActivity and, on click, only calls showExitDialog on it.
 */
package com.mirolio.pay.cashier.view;

import android.view.View;

/**
 * Goes through the exit dialog instead of leaving directly.
 */
class ExitPromptClickListener implements View.OnClickListener {
    final UnionPayActivity activity;

    ExitPromptClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
