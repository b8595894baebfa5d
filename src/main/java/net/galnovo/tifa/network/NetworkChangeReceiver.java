/*
 * Forwards each broadcast it receives to its NetworkMonitor: it asks the monitor's
 * ConnectivityManager for the active network, which may be null, and passes that to
 * updateConnectionInfo to be classified.
 */
package net.galnovo.tifa.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import net.galnovo.tifa.util.LOG;

class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d(NetworkMonitor.TAG, "onNetworkChage...");
        NetworkInfo info = monitor.connectivityManager.getActiveNetworkInfo();
        monitor.updateConnectionInfo(info);
    }
}
