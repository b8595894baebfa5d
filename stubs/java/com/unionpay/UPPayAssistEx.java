/*
 * Stand-in for the UnionPay mobile payment control (com.unionpay.UPPayAssistEx, a vendor jar whose
 * payment plugin is installed apart; no registry serves it). It is a billing service and is not
 * rebuilt: the plugin is never installed here, so checkInstalled answers false and
 * installUPPayPlugin installs nothing. Only a test's own call to setTestPlugin makes the plugin
 * count as installed; startPay then hands the calling activity what the plugin returns, the
 * "pay_result" extra in onActivityResult, which is "cancel" (no payment) unless that test asked for
 * another result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    private static boolean installed;
    private static String payResult = "cancel";

    /** For tests only: the plugin counts as installed and startPay reports the given result. */
    public static void setTestPlugin(boolean isInstalled, String result) {
        installed = isInstalled;
        payResult = result;
    }

    public static boolean checkInstalled(Context context) {
        return installed;
    }

    /** Returns 0 when the plugin takes the order (tn), -1 when there is no plugin to take it. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!installed || !(context instanceof Activity)) {
            return -1;
        }
        final Activity activity = (Activity) context;
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }

    /** There is no plugin package to install, so nothing is installed and false is returned. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
