/*
 * Main-thread task that puts a named icon on the header's right button through the plugin's shared
 * setter, passing null text so the icon branch is taken; skipped without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.widget.TextView;

class SetRightIconButtonTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	final String icon, callbackId;
	
	SetRightIconButtonTask(TIFAPluginHeader plugin, String iconPath, String callbackId){
		this.plugin = plugin;
		this.icon = iconPath;
		this.callbackId = callbackId;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null){
			TextView titleButton = plugin.mActionBar.getRightButton();
			plugin.setTitleButtonAndCallback(titleButton, null, icon, callbackId);
		}
	}
}
