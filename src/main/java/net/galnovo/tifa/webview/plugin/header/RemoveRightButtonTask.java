/*
 * Main-thread task that makes the header's right button INVISIBLE, keeping its layout space; does
 * nothing without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class RemoveRightButtonTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	
	RemoveRightButtonTask(TIFAPluginHeader plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null){
			plugin.mActionBar.getRightButton().setVisibility(View.INVISIBLE);
		}
	}
}
