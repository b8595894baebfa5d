/*
 * A dialog whose only content is a ProgressBar, with window animations turned off. The light panel
 * theme is Material on API 21 and above and Holo below that.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

/**
 * loading dialog
 */

class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.getContext().setTheme(android.R.style.Theme_Material_Light_Panel);
        }else{
            this.getContext().setTheme(android.R.style.Theme_Holo_Light_Panel);
        }
        this.getWindow().setWindowAnimations(0);
        this.setContentView(new ProgressBar(context));
    }
}
