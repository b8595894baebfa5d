/*
 * Click handler for the positive button of the certificate-error dialog; it keeps a reference to
 * the receiver that built that dialog.
 */
package com.solvotec.broadcastreceiver;

import android.content.DialogInterface;

/**
 * @description 证书书验证弹出后，点击确定的响应方法
 */
class SslErrorClickListener implements DialogInterface.OnClickListener {

    final SslErrorReceiver receiver;

    SslErrorClickListener(SslErrorReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * The body is empty: an AlertDialog button closes its dialog after the click, so pressing
     * confirm only dismisses it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
