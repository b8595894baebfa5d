/*
 * A lazily created singleton that keeps a first-launch flag in the setting_name preferences
 * through PreferenceCache. The key is isFirstLaunch followed by AppIdentity.getIdentity, so each
 * identity has its own flag, and it reads true until it is set.
 */
package com.solvotec.util;

import android.content.Context;

public class SessionManager {
	
	private static SessionManager instance;
	private PreferenceCache cache;
	
	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager();
			// Only the context from the first call is used to build the cache.
			instance.cache = PreferenceCache.getInstance(context, "setting_name");
		}
		return instance;
	}
	
	private SessionManager() {
	}
	
	public boolean isFirstLaunch(Context context)
	{
		String key = "isFirstLaunch" + AppIdentity.getIdentity(context);
		return this.cache.getBoolean(key, true);
	}
	
	public void setFirstLaunch(Context context, boolean isFirstLaunch)
	{
		String key = "isFirstLaunch" + AppIdentity.getIdentity(context);
		this.cache.putBoolean(key, isFirstLaunch);
	}
	


}
