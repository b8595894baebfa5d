/*
 * On any broadcast it receives, it shows a dialog that reports a certificate error and asks the
 * user to turn off a network proxy and retry.
 */
package com.solvotec.broadcastreceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @description 广播接收器
 */
public class SslErrorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The dialog is built on the Context passed to onReceive, and its single confirm button
        // uses SslErrorClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("证书错误");
        builder.setMessage("请检查您的网络是否设置了代理,如设置了代理，请先关闭代理重新尝试");
        builder.setPositiveButton("确定", new SslErrorClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
