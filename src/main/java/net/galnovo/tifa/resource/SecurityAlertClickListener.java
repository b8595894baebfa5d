/*
 * Handles the alert's only button. It re-enables future alerts, wipes the stored and extracted
 * resources so the next deploy starts from assets, then exits the app.
 */
package net.galnovo.tifa.resource;

import android.content.DialogInterface;

import net.galnovo.tifa.app.TIFAActivityManager;

class SecurityAlertClickListener implements DialogInterface.OnClickListener {

    final SecurityAlertDialog dialog;

    SecurityAlertClickListener(SecurityAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SecurityAlert.shown = false;
        ResourceManager.getInstance().clearResources();
        TIFAActivityManager.getInstance().exitApp();
    }
}
