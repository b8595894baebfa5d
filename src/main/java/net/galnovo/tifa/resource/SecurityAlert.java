/*
 * Checks one file through ManifestVerifier and, if it fails, posts an alert dialog to the main
 * thread. The shown flag blocks further dialogs until the dialog's button resets it.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SecurityAlert {


    static boolean shown = false;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void checkSecurity(Context context, String filePath) {
        if (!ManifestVerifier.getInstance().verifyFile(filePath)) {
            showAlertDialog(context, filePath);
        }
    }

    private static void showAlertDialog(Context context, String filePath) {
        if (!shown) {
            handler.post(new SecurityAlertDialog(context, filePath));
            shown = true;
        }
    }






}
