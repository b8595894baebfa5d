/*
 * Key listener for the alert dialog that consumes the back key, so the alert stays open until its
 * button is pressed; other keys are passed on.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
    final AlertTask task;

    AlertKeyListener(AlertTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        //默认继续向上传递事件
        return false;
    }
}
