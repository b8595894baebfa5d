/*
 * Spinner shown while a picture is being encoded: a plain Dialog whose only content is a
 * ProgressBar, themed with the platform input-method theme (Material on Lollipop and later, Holo
 * before) and with window animations set to resource 0.
 */
package net.galnovo.tifa.webview.plugin.picture;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.widget.ProgressBar;

class LoadingDialog extends Dialog {

    LoadingDialog(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getContext().setTheme(android.R.style.Theme_Material_InputMethod);
        } else {
            getContext().setTheme(android.R.style.Theme_Holo_InputMethod);
        }
        Window window = getWindow();
        window.setWindowAnimations(0);
        setContentView(new ProgressBar(context));
    }
}
