/*
 * Shows a short toast for showTips, which has already rejected empty text; it uses the activity
 * saved at attach time.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.widget.Toast;

class TipsToastTask implements Runnable {
	final TIFAPluginDialog dialog;
	final String text;

	TipsToastTask(TIFAPluginDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(dialog.activity, text, Toast.LENGTH_SHORT).show();
	}
}
