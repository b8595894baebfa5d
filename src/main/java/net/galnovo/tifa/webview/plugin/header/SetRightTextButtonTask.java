/*
 * Main-thread task that puts text on the header's right button through the plugin's shared setter,
 * passing a null icon so the text branch is taken; skipped without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.widget.TextView;

class SetRightTextButtonTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	final String text, callbackId;
	
	SetRightTextButtonTask(TIFAPluginHeader plugin, String content, String callbackId){
		this.plugin = plugin;
		this.text = content;
		this.callbackId = callbackId;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null){
			TextView titleButton = plugin.mActionBar.getRightButton();
			plugin.setTitleButtonAndCallback(titleButton, text, null, callbackId);
		}
	}
}
