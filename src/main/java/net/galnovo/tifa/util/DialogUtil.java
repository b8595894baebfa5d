/*
 * Shows a small custom alert dialog containing one save-image label. Tapping anywhere on its
 * content runs the caller's ConfirmCallback and then closes the dialog through
 * DialogClickListener. The dialog is kept in a field so that listener can reach it, and each call
 * replaces the previous reference.
 */
package net.galnovo.tifa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtil {

	public interface ConfirmCallback {
		void onConfirm();
	}

	/**
	 * Package-visible so DialogClickListener can cancel it. It is overwritten on every
	 * showSaveDialog call.
	 */
	AlertDialog dialog = null;

	public void showSaveDialog(Activity activity, final ConfirmCallback callback) {
		dialog = new AlertDialog.Builder(activity).create();

		LinearLayout dialogContainer = new LinearLayout(activity);
		dialogContainer.setBackgroundColor(activity.getResources().getColor(
				android.R.color.white));
		dialogContainer.setOrientation(LinearLayout.VERTICAL);
		int padding = 20;
		// The right padding is 150 px (20 * 2 + 110), against 40 px on the left. This widens the
		// tappable area to the right of the label.
		dialogContainer.setPadding(padding * 2, padding, padding * 2 + 110,
				padding);

		TextView tv = new TextView(activity);
		tv.setText("保存图片");
		tv.setTextSize(18);
		tv.setTextColor(activity.getResources().getColor(android.R.color.black));
		tv.setGravity(Gravity.FILL_VERTICAL);

		dialogContainer.addView(tv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialogContainer.setOnClickListener(new DialogClickListener(this, callback));
		dialog.show();
		// The content is set after show(), once the AlertDialog has built its window. The width
		// change below also reads that window's attributes.
		dialog.setContentView(dialogContainer);
		Window window = dialog.getWindow();
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// The dialog width is 80 percent of the display width, for example 864 px on a 1080 px
		// screen.
		p.width = (int) (d.getWidth() * 0.8);
		window.setAttributes(p);
	}

	public class DialogContentView extends LinearLayout {
		AlertDialog dialog;

		public void setDialog(AlertDialog dialog) {
			this.dialog = dialog;
		}

		public AlertDialog getDialog() {
			return dialog;
		}

		protected DialogContentView() {
			super(null);
		}
	}
}
