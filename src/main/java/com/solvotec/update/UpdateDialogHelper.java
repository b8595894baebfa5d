/*
 * Shows the update prompt in an undismissable AlertDialog with a custom layout and wires its
 * buttons. Confirm starts the download; cancel exists only for optional updates. It also gives
 * callers a route to UpdateChecker using the held activity.
 */
package com.solvotec.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirolio.jzepaywallet.R;

public class UpdateDialogHelper {
    Activity activity;
    AlertDialog dialog;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout forceButtons;
    private LinearLayout optionalButtons;
    private TextView versionText;

    public UpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showUpdateDialog(String url, String info, boolean force) {
        // With an empty or null URL no dialog is shown and no fields change.
        if (!TextUtils.isEmpty(url)) {
            this.dialog = new AlertDialog.Builder(this.activity).create();
            // Back press and outside touches are both disabled. The user must choose a button, and
            // a forced update has only confirm.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setOnDismissListener(new UpdateDialogDismissListener(this, force));
            this.dialog.show();
            Window window = this.dialog.getWindow();
            // The custom layout is installed after show() because AlertDialog sets up its own
            // content when first shown, which would replace an earlier one.
            window.setContentView(R.layout.update_dialog);
            this.versionText = (TextView) window.findViewById(R.id.updata_version_content);
            this.forceButtons = (LinearLayout) window.findViewById(R.id.force_update_butn_lay);
            this.optionalButtons = (LinearLayout) window.findViewById(R.id.unforce_update_butn_lay);
            // A forced update shows only the confirm button. An optional update also gets a cancel
            // button from its own button row.
            if (force) {
                this.forceButtons.setVisibility(View.VISIBLE);
                this.confirmButton = (Button) window.findViewById(R.id.force_update_dialog_btn_confirm);
            } else {
                this.optionalButtons.setVisibility(View.VISIBLE);
                this.confirmButton = (Button) window.findViewById(R.id.unforce_update_dialog_btn_confirm);
                this.cancelButton = (Button) window.findViewById(R.id.unforce_update_dialog_btn_cancle);
            }
            this.versionText.setText(info);
            this.confirmButton.setOnClickListener(new UpdateConfirmClickListener(this, url));
            // cancelButton is only assigned in the optional branch, so on a helper that has never
            // shown an optional dialog it is null for a forced update.
            if (this.cancelButton != null) {
                this.cancelButton.setOnClickListener(new UpdateCancelClickListener(this));
            }
        }
    }

    /**
     * The activity is passed only to reach the singleton, which keeps the application context.
     */
    public void checkUpdate(UpdateChecker.UpdateCheckListener listener) {
        UpdateChecker.getInstance(this.activity).checkUpdate(listener);
    }
}
