/*
 * Stand-in for the Baidu location SDK's client (vendor jar and a device service, not rebuilt). The
 * device's fix is whatever a test or the start sets with setDeviceLocation; a started client
 * reports it to its registered listeners on the main thread, at start and whenever the fix
 * changes, so the app's own handling runs. Without a fix nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static BDLocation deviceLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    /** Gives the device a fix (null: none) and reports it to every started client. */
    public static void setDeviceLocation(BDLocation location) {
        List<LocationClient> clients;
        synchronized (STARTED) {
            deviceLocation = location;
            clients = new ArrayList<>(STARTED);
        }
        for (LocationClient client : clients) {
            client.report(location);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        BDLocation location;
        synchronized (STARTED) {
            if (STARTED.contains(this)) {
                return;
            }
            STARTED.add(this);
            location = deviceLocation;
        }
        report(location);
    }

    public void stop() {
        synchronized (STARTED) {
            STARTED.remove(this);
        }
    }

    private boolean isStarted() {
        synchronized (STARTED) {
            return STARTED.contains(this);
        }
    }

    private void report(final BDLocation location) {
        if (location == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isStarted()) {
                    for (BDLocationListener listener : listeners) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
