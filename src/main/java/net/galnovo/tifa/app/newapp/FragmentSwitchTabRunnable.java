/*
 * Fragment-based tab switch: finds the home fragment's child fragment tagged with the tab id and,
 * if it is a TIFAWebViewFragment, triggers SWITCH_MENU with the args stored for that tag.
 */
package net.galnovo.tifa.app.newapp;

import android.support.v4.app.Fragment;

import net.galnovo.tifa.app.TIFAWebViewFragment;

class FragmentSwitchTabRunnable implements Runnable {

    final TIFAHomeFragment.TabChangeHandler handler;
    final String tag;

    FragmentSwitchTabRunnable(TIFAHomeFragment.TabChangeHandler handler, String tag) {
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public void run() {
        Fragment fragment = handler.homeFragment.getChildFragmentManager().findFragmentByTag(tag);

        // instanceof is false for null, so a tag with no fragment yet is skipped and its args stay
        // stored.
        if (fragment instanceof TIFAWebViewFragment) {
            TIFAWebViewFragment tifaWeb = (TIFAWebViewFragment) fragment;
            String params = handler.tabArgs.get(tag);
            // Absent args become an empty string; the entry is removed after the event so it is
            // sent only once.
            String paramJson = params == null ? "" : params;
            tifaWeb.triggerEvent("SWITCH_MENU", paramJson);
            handler.tabArgs.remove(tag);
        }
    }
}
