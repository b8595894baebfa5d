/*
 * Key listener for the confirm dialog that consumes the back key, so one of the two buttons must
 * be chosen; other keys are passed on.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConfirmKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmTask task;

    ConfirmKeyListener(ConfirmTask task) {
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
