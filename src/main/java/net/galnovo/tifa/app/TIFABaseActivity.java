/*
 * Base fragment activity that blocks screenshots and drops the title bar. It passes each lifecycle
 * step, restore, save and activity result on to the registered ActivityCallback listeners, always
 * after the platform's own handling has run. Listeners join through addActivityCallback. Because
 * onCreate already notifies them, a listener added after onCreate never hears the create call.
 */
package net.galnovo.tifa.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

public class TIFABaseActivity extends FragmentActivity {
    /**
     * Held in a HashSet, so adding an equal callback twice registers it once, and listeners are
     * notified in no fixed order.
     */
    private Set<ActivityCallback> activityCallbacks = new HashSet<ActivityCallback>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // disable screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        // requestWindowFeature must run before any content is added to the window, so subclasses
        // must set their content only after calling this onCreate.
        requestNoTitleBar();
        
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityCreate(savedInstanceState);
        }
    }
    
    public void addActivityCallback(ActivityCallback cb) {
        activityCallbacks.add(cb);
    }
    
    private void requestNoTitleBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityStart();
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityRestart();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityPause();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityStop();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityDestroy();
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivityRestoreInstanceState(savedInstanceState);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityCallback cb : activityCallbacks) {
            // This overload has no persistent bundle, so callbacks get null there and must accept
            // it.
            cb.onHostActivitySaveInstanceState(outState, null);
        }
    }
    
    /**
     * the platform calls this two-argument overload only for activities that persist across
     * reboots; the one-argument overload above tells callbacks of every other save.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        for (ActivityCallback cb : activityCallbacks) {
            cb.onHostActivitySaveInstanceState(outState, outPersistentState);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityCallback cb : activityCallbacks) {
            // Every callback gets every result, whatever the request code, so each must check
            // requestCode itself.
            cb.onHostActivityActivityResult(requestCode, resultCode, data);
        }
    }
}
