/*
 * Returns the app's version name as its identity, so a new version counts as a new install.
 */
package com.solvotec.util;

import android.content.Context;

import net.galnovo.tifa.util.AppUtil;

/**
 * Names this installation's version, so the first-launch guide shows once per version.
 */
public class AppIdentity {

	public static String getIdentity(Context context) {
		return AppUtil.getVersionName(context);
	}
}
