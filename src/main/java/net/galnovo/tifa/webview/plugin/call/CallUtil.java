/*
 * Both helpers prefix the number, unencoded, with tel: and start the matching system activity
 * through the given context.
 */
package net.galnovo.tifa.webview.plugin.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class CallUtil {

    /**
     * Opens the dialer with the number filled in.
     */
    static void dial(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Places the call at once; needs CALL_PHONE.
     */
    static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
