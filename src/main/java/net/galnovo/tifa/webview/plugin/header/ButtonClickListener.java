/*
 * Click handler for a header button: each tap asks the plugin's web view to run the JavaScript
 * callback with the stored id.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class ButtonClickListener implements View.OnClickListener{
	
	final TIFAPluginHeader plugin;
	final String callbackId;
	
	ButtonClickListener(TIFAPluginHeader plugin, String callbackId){
		this.plugin = plugin;
		this.callbackId = callbackId;
	}

	@Override
	public void onClick(View v) {
		plugin.getTIFAWebView().callJavaScriptCallback(callbackId);
	}
	
}
