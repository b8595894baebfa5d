/*
 * Runnable that carries a context and a resource path to a pool thread and passes them to
 * SecurityAlert.checkSecurity when it runs.
 */
package net.galnovo.tifa.util;

import android.content.Context;

import net.galnovo.tifa.resource.SecurityAlert;

final class ResourcePreloadTask implements Runnable {
	
	final Context context;
	final String path;
	
	ResourcePreloadTask(Context context,String path) {
		this.context=context;
		this.path=path;
	}

	@Override
	public void run() {
		//检查安全
		SecurityAlert.checkSecurity(context, path);
	}

}
