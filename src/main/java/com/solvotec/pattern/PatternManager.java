/*
 * Tracks whether a gesture pattern is stored in a private preferences file. getInstance creates
 * one shared instance on its first call, built from the application context, and isEnabled checks
 * only that KEY_PATTERN exists.
 */
package com.solvotec.pattern;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gesture pattern kept on this device (its MD5), used when the server is not asked
 * (SolvoTecApp.isEnabled false).
 */
public class PatternManager {

	static final String PREFS_NAME = "gesture_pattern";
	static final String KEY_PATTERN = "pattern_md5";

	private static PatternManager instance;
	private final SharedPreferences prefs;

	private PatternManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PatternManager getInstance(Context context) {
		if (instance == null) {
			instance = new PatternManager(context);
		}
		return instance;
	}

	/** Forgets the stored pattern. */
	public void clear() {
		// commit writes before it returns, so isEnabled is already false once clear returns.
		prefs.edit().remove(KEY_PATTERN).commit();
	}

	/** True when a pattern is stored. */
	public boolean isEnabled() {
		return prefs.contains(KEY_PATTERN);
	}
}
