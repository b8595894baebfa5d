/*
 * Main-thread task that sets the header title, first making a hidden or gone bar visible, so a
 * title update also reveals the bar; skipped without a bar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class SetTitleTask implements Runnable{
	
	final TIFAPluginHeader plugin;
	final String title;
	
	SetTitleTask(TIFAPluginHeader plugin, String title){
		this.plugin = plugin;
		this.title = title;
	}
	
	@Override
	public void run(){
		if(plugin.mActionBar != null){
			if(plugin.mActionBar.getVisibility() != View.VISIBLE){
				plugin.mActionBar.setVisibility(View.VISIBLE);
			}
			plugin.mActionBar.setTitle(title);
		}
	}
}
