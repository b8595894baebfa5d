/*
 * Receives network type changes from NetworkMonitor, logs each one under the activity manager's
 * tag and forwards the type string to the TIFAAppStatusMoniter singleton.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.network.NetworkMonitor;
import net.galnovo.tifa.util.LOG;

class NetworkChangeListener implements NetworkMonitor.NetworkChangeListener {
    final TIFAActivityManager activityManager;

    NetworkChangeListener(TIFAActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public void onNetworkChanged(String type) {
        LOG.d(TIFAActivityManager.TAG, "onNetworkChange:" + type);
        TIFAAppStatusMoniter.getInstance().onNetworkChange(type);
    }
}
