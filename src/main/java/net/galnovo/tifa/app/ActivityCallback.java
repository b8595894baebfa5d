/*
 * Declares callbacks whose names and parameters mirror a host Activity's lifecycle, its
 * instance-state save and restore, and its activity-result method, so an implementer can receive
 * each of those events from whatever forwards them.
 */
package net.galnovo.tifa.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

public interface ActivityCallback {
    void onHostActivityCreate(Bundle savedInstanceState);

    void onHostActivityStart();

    void onHostActivityRestart();

    void onHostActivityRestoreInstanceState(Bundle savedInstanceState);

    void onHostActivityResume();

    void onHostActivitySaveInstanceState(Bundle outBundle, PersistableBundle persistableBundle);

    void onHostActivityPause();

    void onHostActivityStop();

    void onHostActivityDestroy();

    void onHostActivityActivityResult(int requestCode, int resultCode, Intent intent);
}
