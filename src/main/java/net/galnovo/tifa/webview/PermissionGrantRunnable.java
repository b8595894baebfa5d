/*
 * Runnable that grants a web page's permission request for every resource it asked for, so the
 * grant can be posted and performed later.
 */
package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.PermissionRequest;

class PermissionGrantRunnable implements Runnable {
    final TIFAWebChromeClient webChromeClient;
    final PermissionRequest permissionRequest;

    PermissionGrantRunnable(TIFAWebChromeClient webChromeClient, PermissionRequest permissionRequest) {
        this.webChromeClient = webChromeClient;
        this.permissionRequest = permissionRequest;
    }

    /**
     * PermissionRequest exists from API 21, hence the LOLLIPOP target.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void run() {
        permissionRequest.grant(permissionRequest.getResources());
    }
}
