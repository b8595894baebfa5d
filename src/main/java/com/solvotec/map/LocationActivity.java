/*
 * Screen that starts a location client when it is created and passes the first usable fix on to
 * MapActivity. startLocation registers a LocationForwarder. The forwarder writes the fix into
 * latitude and longitude, posts a StopLocationTask to handler to stop the client, and opens
 * MapActivity with the coordinates as extras. locationClient and locationListener are
 * package-visible fields so that StopLocationTask and onDestroy can reach the same client and
 * listener.
 */
package com.solvotec.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.mirolio.jzepaywallet.R;

public class LocationActivity extends Activity implements View.OnClickListener{
    double latitude;
    double longitude;
    private ImageView backButton;
    private ImageView myLocationButton;
    private boolean locating = true;
    private TextView addressText;
    LocationClient locationClient;
    private LocationClientOption locationOption;
    BDLocationListener locationListener;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * StopLocationTask runs there after the listener callback returns.
     */
    Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized with the application context before setContentView inflates
        // the layout.
        SDKInitializer.initialize(getApplicationContext());
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.location);
        backButton = (ImageView) findViewById(R.id.location_back);
        backButton.setOnClickListener(this);

        myLocationButton = (ImageView) findViewById(R.id.myLocation);
        myLocationButton.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.text11);

        startLocation();
    }

    public String startLocation(){
        locationClient = new LocationClient(this);
        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);      // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms keeps fixes arriving repeatedly, and LocationForwarder stops the
        // client after the first usable one.
        locationOption.setScanSpan(1000);
        locationOption.setTimeOut(5000);
        locationOption.setIsNeedAddress(true);
        locationOption.setNeedDeviceDirect(true);

        // The forwarder is kept in locationListener so onDestroy unregisters the same instance
        // that was registered.
        locationClient.registerLocationListener(locationListener = new LocationForwarder(this));
        locationClient.setLocOption(locationOption);
        locationClient.start();
        return null;
    }

    public String formatLocation(double latitude,double longitude){
        // For example, 22.5 and 113.9 give "{lat:22.5,lon:113.9}". LocationForwarder uses this for
        // its log line.
        return "{lat:" + latitude + ",lon:" + longitude + "}";
    }
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.location_back:finish();break;
            case R.id.myLocation:
                Intent intent = new Intent(this, MapActivity.class);
                // Sends the stored coordinates, which stay at the double default 0.0 until a fix
                // has arrived.
                intent.putExtra("mLatitude", latitude);
                intent.putExtra("mLongitude", longitude);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the unregister and stop that StopLocationTask may already have done.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    class LocationUpdater implements BDLocationListener {
        LocationActivity activity;
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            activity.latitude = bdLocation.getLatitude();
            activity.longitude = bdLocation.getLongitude();
            activity.addressText.setText(activity.latitude + "---" + activity.longitude);

        }
    }
}
