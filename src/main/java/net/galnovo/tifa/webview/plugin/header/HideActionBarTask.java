/*
 * Main-thread task that hides the header bar with GONE, so it stops taking layout space; does
 * nothing without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class HideActionBarTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	
	HideActionBarTask(TIFAPluginHeader plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null && plugin.mActionBar.getVisibility() != View.GONE){
			plugin.mActionBar.setVisibility(View.GONE);
		}
	}
}
