/*
 * Listener that turns the first usable location fix into a MapActivity launch. It copies latitude
 * and longitude into the activity. It then posts a StopLocationTask so the client is unregistered
 * and stopped on the activity's handler after this callback returns.
 */
package com.solvotec.map;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationForwarder implements BDLocationListener{
    final LocationActivity activity;
    BDLocationListener selfListener;
    LocationForwarder(LocationActivity activity){
        this.activity = activity;
        // Stored so StopLocationTask can unregister exactly the instance that was registered.
        selfListener = this;
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // a failed fix carries no real coordinates: wait for the next one
        int type = bdLocation.getLocType();
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeOffLineLocation) {
            return;
        }
        activity.latitude = bdLocation.getLatitude();
        activity.longitude = bdLocation.getLongitude();
        // The stop runs later on the activity's handler, not inside this callback.
        activity.handler.post(new StopLocationTask(this));

        System.out.println("经纬度 json   =============== "+activity.formatLocation(activity.latitude, activity.longitude));

        // The intent has no "from" extra, so MapActivity falls back to the default client option.
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("mLatitude", activity.latitude);
        intent.putExtra("mLongitude", activity.longitude);
        activity.startActivity(intent);
    }
}
