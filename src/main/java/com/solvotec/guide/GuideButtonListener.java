/*
 * Handles the last guide page's button by calling Navigator.navigate with the guide activity and
 * 0. It then finishes the guide so Back does not return to it.
 */
package com.solvotec.guide;

import android.view.View;

import com.solvotec.Navigator;

/**
 * 引导界面按钮点击事件监听器
 */
class GuideButtonListener implements View.OnClickListener {

    final GuideActivity activity;
    GuideButtonListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Navigator.navigate(activity, 0);
        activity.finish();
    }
}
