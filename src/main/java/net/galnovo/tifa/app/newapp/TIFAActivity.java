/*
 * Hosts fragments in its content view, showing TIFAHomeFragment on first creation and swapping
 * fragments through replaceFragment. The live instance is kept in a static field between onCreate
 * and onDestroy.
 */
package net.galnovo.tifa.app.newapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import net.galnovo.tifa.app.TIFATitleActivity;

public class TIFAActivity extends TIFATitleActivity {

    static final String TAG = TIFAActivity.class.getSimpleName();
    private static TIFAActivity instance = null;
    private int contentViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Cached before the first replaceFragment call, which uses it as the container id.
        contentViewId = getContentViewId();
        // Only a fresh start adds the home fragment; after recreation the fragment manager
        // restores the previous fragments, and adding it again would place a second copy.
        if (savedInstanceState == null) {
            replaceFragment(new TIFAHomeFragment(), false, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(contentViewId, fragment);
        if (addToBackStack) {
            // The tag names the back stack entry, so a later pop can return to the state before
            // this replacement.
            tx.addToBackStack(tag);
        }
        tx.commit();
    }
}
