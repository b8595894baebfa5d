/*
 * Main-thread task that makes the header's left button INVISIBLE, keeping its layout space; does
 * nothing without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class RemoveLeftButtonTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	
	RemoveLeftButtonTask(TIFAPluginHeader plugin){
		this.plugin = plugin;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null){
			plugin.mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		}
	}
}
