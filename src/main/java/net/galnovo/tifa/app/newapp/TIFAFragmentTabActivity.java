/*
 * Puts a new TIFAHomeFragment into the activity's content view on every create, and lets callers
 * swap other fragments into that same container.
 */
package net.galnovo.tifa.app.newapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import net.galnovo.tifa.app.TIFATitleActivity;

/**
 * Same fragment hosting as TIFAActivity, but it keeps the home fragment in a field instead of a
 * static instance.
 */
public class TIFAFragmentTabActivity extends TIFATitleActivity {

	private static final String TAG = TIFAFragmentTabActivity.class.getSimpleName();

	private int contentViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before replaceFragment uses it as the container id.
		contentViewId = getContentViewId();
		homeFragment = new TIFAHomeFragment();
		// False keeps the first fragment off the back stack, so Back never pops to an empty
		// container.
		replaceFragment(homeFragment, false, null);
	}

	private TIFAHomeFragment homeFragment;

	/**
	 * Replace removes whatever the container holds. With addToBackStack, the tag names the entry
	 * and Back brings the old fragment back. commit runs the swap later on the main thread.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(contentViewId, fragment);
		if (addToBackStack) {
			tx.addToBackStack(tag);
		}
		tx.commit();
	}
}
