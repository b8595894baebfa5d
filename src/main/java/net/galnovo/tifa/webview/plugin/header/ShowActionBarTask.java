/*
 * Main-thread task that makes the header bar VISIBLE if it is not already; does nothing when no
 * bar is attached.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class ShowActionBarTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	
	ShowActionBarTask(TIFAPluginHeader plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null && plugin.mActionBar.getVisibility() != View.VISIBLE){
			plugin.mActionBar.setVisibility(View.VISIBLE);
		}
	}
}
