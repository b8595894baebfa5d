/*
 * Turns app lifecycle and network changes into named events on the shared EventBus, through one
 * lazily created instance. Each lifecycle call posts its event name with an empty payload; a
 * network change is also logged and posts the given state as the payload.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.event.EventBus;
import net.galnovo.tifa.util.LOG;

public class TIFAAppStatusMoniter {
    
    static final String logTag = TIFAAppStatusMoniter.class.getSimpleName();
    private static TIFAAppStatusMoniter instance;
    
    /**
     * The check is repeated inside the class lock, so a thread that waited on the lock uses the
     * instance another thread just built instead of making a second one.
     */
    public static TIFAAppStatusMoniter getInstance() {
        if (null == instance) {
            synchronized (TIFAAppStatusMoniter.class) {
                if (null == instance) {
                    instance = new TIFAAppStatusMoniter();
                }
            }
        }
        return instance;
    }
    
    private TIFAAppStatusMoniter() {
    }
    
    public void onGoBackground() {
        EventBus.getInstance().post("APP_STOP", "");
    }
    
    public void onGoForeground() {
        EventBus.getInstance().post("APP_RESUME", "");
    }
    
    public void onExit() {
        EventBus.getInstance().post("APP_EXIT", "");
    }
    
    public void onNetworkChange(String networkState) {
        LOG.d(logTag, "onNetworkChange:" + networkState);
        EventBus.getInstance().post("CONNECTION_CHANGE", networkState);
    }
}
