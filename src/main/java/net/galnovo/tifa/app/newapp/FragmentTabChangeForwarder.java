/*
 * Forwards TabHost tab changes to the tab fragment's tabChangeListener, passing the tab id string
 * unchanged and ignoring changes while no listener is set.
 */
package net.galnovo.tifa.app.newapp;

import android.widget.TabHost;

class FragmentTabChangeForwarder implements TabHost.OnTabChangeListener {

    final TIFATabFragment fragment;

    FragmentTabChangeForwarder(TIFATabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (fragment.tabChangeListener != null) {
            fragment.tabChangeListener.onTabChanged(tabId);
        }
    }
}
