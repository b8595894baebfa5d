/*
 * Click handler for the action bar's back control that finishes the activity only when
 * isBackButtonEnabled returns false.
 */
package net.galnovo.tifa.app;

import android.view.View;

class ActionBarBackListener implements View.OnClickListener {
    final TIFAActionBarActivity activity;

    ActionBarBackListener(TIFAActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isBackButtonEnabled()) {
            activity.finish();
        }
    }
}
