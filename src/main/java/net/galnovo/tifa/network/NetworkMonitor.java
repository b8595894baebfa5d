/*
 * Keeps one app-wide monitor of connectivity changes and passes them to registered listeners as
 * short state strings. Calling register installs a NetworkChangeReceiver once. Each broadcast goes
 * to updateConnectionInfo, which classifies the active network as "NONE", "WIFI", "2G", "3G", "4G"
 * or "UNKNOWN". Listeners are called only when that string differs from the last one delivered.
 * getCurrentNetworkType runs the same classification on demand and leaves the listener state
 * alone.
 */
package net.galnovo.tifa.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.LOG;

public class NetworkMonitor {

    public static int TYPE_NONE = 0;
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;

    public interface NetworkChangeListener {
        void onNetworkChanged(String state);
    }

    static final String TAG = NetworkMonitor.class.getSimpleName();
    
    /**
     * Created lazily on the first getInstance call, from the TIFA application context.
     */
    static NetworkMonitor instance;

	private Context context;
	/**
	 * Set together with receiver in register, so repeated register calls never add a second
	 * receiver.
	 */
	private boolean registered;
	ConnectivityManager connectivityManager;
    private BroadcastReceiver receiver;

    private Set<NetworkChangeListener> listeners = new HashSet<NetworkChangeListener>();
    /**
     * Last state delivered to listeners. It is null until the first broadcast, so the first
     * broadcast always notifies.
     */
    private String lastState;
    
	public static NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor(TIFA.getApplicationContext());
		}
		return instance;
	}

    private NetworkMonitor(Context context) {
        // Keeps the application context, so the receiver registered through it is tied to the
        // app's lifetime rather than to a shorter-lived context.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only the first call registers a receiver. Later calls find receiver already set and stop
        // here.
        if (receiver == null && !registered) {
            receiver = new NetworkChangeReceiver(this);
            context.registerReceiver(receiver, intentFilter);
            registered = true;
        }
	}

    final void updateConnectionInfo(NetworkInfo info) {
        String state = getNetworkType(info);
        LOG.d(TAG, "updateConnectionInfo:" + state + ", lastState:" + lastState);
        // Listeners hear only changes: WIFI followed by WIFI again notifies once. lastState is
        // updated after every listener has run.
        if (!state.equals(lastState)) {
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged(state);
            }
            lastState = state;
        }
    }

    public void addOnNetworkChangeListener(NetworkChangeListener listener) {
        // The set is a HashSet, so adding the same listener twice keeps one entry, and
        // notification order is not defined.
        listeners.add(listener);
    }

    public void removeOnNetworkChangeListener(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    public String getCurrentNetworkType() {
        // Reads the live state directly. It neither updates lastState nor notifies listeners.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return getNetworkType(networkInfo);
    }

    private static String getNetworkType(NetworkInfo info) {
        // A null info (no active network) and a disconnected one both give NONE.
        String type = "NONE";
        if (info != null) {
            if(!info.isConnected()) {
                type = "NONE";
            }
            else {
                type = NetworkMonitor.classifyNetwork(info);
            }
        }
        Log.d(NetworkMonitor.TAG, "Connection Type: " + type);
        return type;
    }

    private static String classifyNetwork(NetworkInfo info) {
        String type = "UNKNOWN";
        if (info != null) {
            String typeName = info.getTypeName();
            // Type and subtype names are compared case-insensitively through toLowerCase.
            if(typeName.toLowerCase().equals("wifi")) {
                return "WIFI";
            } else if(typeName.toLowerCase().equals("mobile")) {
                String subtypeName = info.getSubtypeName();
                if (subtypeName.toLowerCase().equals("gsm") || subtypeName.toLowerCase().equals("gprs")
                        || subtypeName.toLowerCase().equals("edge")) {
                    return "2G";
                }
                if (subtypeName.toLowerCase().startsWith("cdma") || subtypeName.toLowerCase().equals("umts")
                        || subtypeName.toLowerCase().equals("1xrtt") || subtypeName.toLowerCase().equals("ehrpd")
                        || subtypeName.toLowerCase().equals("hsupa") || subtypeName.toLowerCase().equals("hsdpa")
                        || subtypeName.toLowerCase().equals("hspa")) {
                    return "3G";
                }
                // Example: subtype HSPA+ lowercases to hspa+, fails the 3G test's exact match on
                // hspa, and lands here as 4G.
                if (subtypeName.toLowerCase().equals("lte") || subtypeName.toLowerCase().equals("umb")
                        || subtypeName.toLowerCase().equals("hspa+")) {
                    return "4G";
                }
            }
        } else {
            return "NONE";
        }
        // Reached for mobile subtypes that match none of the three lists and for types other than
        // wifi and mobile, giving UNKNOWN.
        return type;
    }
}
