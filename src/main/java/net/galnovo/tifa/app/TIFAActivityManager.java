/*
 * Tracks the app's activities for the library through a lazily created singleton. Once init finds
 * the Application, the manager registers an ActivityLifecycleTracker and a network listener, both
 * bound to this manager. It keeps a list of activities and a weak reference to the current one,
 * which is also used to find a host for dialogs. It finishes tracked activities on exit or on
 * request.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.galnovo.tifa.network.NetworkMonitor;

public class TIFAActivityManager {
    static final String TAG = TIFAActivityManager.class.getSimpleName();
    /**
     * volatile together with the double-checked lock in getInstance ensures one instance is
     * created and every thread sees it fully built.
     */
    private static volatile TIFAActivityManager instance;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleTracker(this);
    /**
     * Package-private so other classes in this package can read and change these collections; the
     * methods shown here only remove entries from activities.
     */
    List<Activity> activities = new ArrayList<>();
    Set<String> activityClassNames = new HashSet<>();
    private WeakReference<Activity> currentActivityRef;

    private Application application;

    private boolean registered;

    public static TIFAActivityManager getInstance() {
        if (instance == null) {
            synchronized (TIFAActivityManager.class) {
                if (instance == null) {
                    instance = new TIFAActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts an Application, or any context whose getApplicationContext returns one; otherwise
     * nothing is registered. The registered flag keeps repeated calls from registering the
     * lifecycle callbacks twice.
     */
    void init(Context context) {

        if (context instanceof Application) {
            this.application = (Application) context;
        } else {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                this.application = (Application) appContext;
            }
        }

        if (application != null) {
            registerLifecycleCallbacks();
            NetworkMonitor.getInstance().addOnNetworkChangeListener(new NetworkChangeListener(this));
        }
    }

    /**
     * Replaces the reference whenever activity differs from the current referent, null included;
     * with no reference yet, a null activity is ignored. Example: setting A and then A again keeps
     * the first reference, and setting B afterwards switches to B.
     */
    public synchronized void setCurrentActivity(Activity activity) {
        if (currentActivityRef != null && currentActivityRef.get() != activity) {
            currentActivityRef = new WeakReference<>(activity);
        } else if (currentActivityRef == null && activity != null) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The weak reference lets the activity be collected; a collected or finishing activity gives
     * null.
     */
    public synchronized Activity getCurrentActivity() {
        if (currentActivityRef == null) {
            return null;
        } else {
            Activity activity = currentActivityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            } else {
                return activity;
            }
        }
    }

    /**
     * Walks up getParent so an embedded child activity resolves to the top-level activity that
     * owns the window.
     */
    public synchronized Activity getCurrentActivityToShowDialog() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        } else {
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            return activity;
        }
    }

    private void registerLifecycleCallbacks() {
        if (!registered) {
            this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            registered = true;
        }
    }

    /**
     * Removes entries from the front until the list is empty and finishes each non-null one, then
     * reports the exit to TIFAAppStatusMoniter. popAllActivities does not make that report.
     */
    public void exitApp() {

        while (activities.size() > 0) {
            Activity activity = activities.remove(0);
            if (activity != null) {
                activity.finish();
            }
        }

        TIFAAppStatusMoniter.getInstance().onExit();
    }

    /**
     * Finishes every tracked activity without reporting an exit.
     */
    public void popAllActivities() {
        popAllActivities(null);
    }

    /**
     * Finishes every tracked activity but keep.
     */
    public void popAllActivities(Activity keep) {
        // Iterates over a copy because entries are removed from activities inside the loop; keep
        // is compared by identity.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

}
