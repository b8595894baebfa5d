/*
 * Shows a destination on a Baidu map and tracks the device position through the application's
 * shared LocationService. onCreate reads the destination from the "mLatitude" and "mLongitude"
 * extras, centers the map there at zoom 18 and adds a tagged marker. onStart registers
 * MapLocationListener and starts the service, using an option chosen by the "from" extra.
 * onDestroy unregisters and stops the service, turns off the my-location layer and destroys the
 * map view. MapView's pause, resume and destroy follow the activity lifecycle, and mapView is null
 * after onDestroy.
 */
package com.solvotec.map;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.solvotec.SolvoTecApp;
import com.mirolio.jzepaywallet.R;

import net.galnovo.tifa.app.TIFATitleActivity;

public class MapActivity extends TIFATitleActivity {
    private MapView mapView;
    BaiduMap baiduMap;
    private double currentLatitude;
    private double currentLongitude;
    /**
     * destination is set once in onCreate, and current is replaced on every accepted fix.
     */
    LatLng destination, current;
    private String locationName;
    private MyLocationConfiguration.LocationMode locationMode;
    private LocationService locationService;

    /**
     * Created with the activity, so the same instance is registered in onStart and unregistered in
     * onDestroy.
     */
    public MapLocationListener locationListener = new MapLocationListener();

    /**
     * 目的地坐标,定义一些传值的tag
     */
    private double destLatitude = 22.537300;
    /**
     * These initial values never reach the map, because onCreate always overwrites both fields and
     * uses 110.0 when an extra is missing.
     */
    private double destLongitude = 113.969920;
    public final String destinationTag = "DestinationMarker";
    public final String currentTag = "CurrentMarker";
    /**
     * 当前定位状态tag
     */
    boolean followLocation = true;

    /**
     * Marker点击监听
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new MapMarkerClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        unableSlideBack();
        setTitle("地图");
        Intent destinationIntent = getIntent();
        // A missing extra falls back to 110.0. LocationActivity and LocationForwarder always send
        // both extras.
        destLatitude = destinationIntent.getDoubleExtra("mLatitude", 110.0);
        destLongitude = destinationIntent.getDoubleExtra("mLongitude", 110.0);
        // locationName is null when the extra is absent, and it becomes the marker title.
        locationName = destinationIntent.getStringExtra("locationName");
        destination = new LatLng(destLatitude, destLongitude);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapview);
        // baiduMap must be set before showDestinationMarker, which moves it and adds an overlay to
        // it.
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(markerClickListener);
        showDestinationMarker();
    }

    /**
     * 将地图移到目的地并添加目的地Marker
     */
    private void showDestinationMarker() {
        // Reads destLatitude and destLongitude rather than the destination field, and after
        // onCreate they hold the same values.
        LatLng ll = new LatLng(destLatitude, destLongitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(ll).zoom(18.0f).build());
        baiduMap.setMapStatus(msu);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap).title(locationName);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // Marks this marker with destinationTag under "MARKER_TAG" in its extra info. currentTag
        // is the other tag value this class defines.
        Bundle bundle = new Bundle();
        bundle.putCharSequence("MARKER_TAG", destinationTag);
        marker.setExtraInfo(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // locationService lives on SolvoTecApp, so activities that use it share one service and
        // its current option.
        locationService = ((SolvoTecApp) getApplication()).locationService;
        locationService.registerListener(locationListener);
        // A missing "from" gives 0 and the default option, 1 selects getOption(), and any other
        // value keeps the option the service already has.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.onResume();
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first and the shared service stopped after, so
        // MapLocationListener gets no more fixes.
        locationService.unregisterListener(locationListener); // 注销掉监听
        locationService.stop(); // 停止定位服务
        // Turned off while the map is still alive, before mapView.onDestroy.
        baiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mapView.onDestroy();
        // Cleared after destroy, so nothing may use mapView from here on.
        mapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MapLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error results are dropped before any field changes, so
            // current keeps the previous position.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            // Only the coordinates are stored on the activity. The rest of the method builds a
            // text description in sb from the fix's address, POI and type details.
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            current = new LatLng(currentLatitude, currentLongitude);
            sb.append("\nradius : ");
            // 获取定位精准度
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");
            sb.append(location.getCountry());
            // 获取城市编码
            sb.append("\ncitycode : ");
            sb.append(location.getCityCode());
            sb.append("\ncity : ");
            sb.append(location.getCity());
            // 获取区县
            sb.append("\nDistrict : ");
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");
            sb.append(location.getStreet());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // 定位语义化的描述请求，使用LocationClientOption中的setIsNeedLocationDescribe(true)设置
            sb.append("\nDescribe: ");
            sb.append(location.getLocationDescribe());
            // 定位方向，android设备中以正北方向为起点,顺时针转动手机所得到正北方向逆时针到android定位方向的角度值
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());
            // 获取定位点周边poi信息
            sb.append("\nPoi: ");
            // Appends each POI name followed by ";" when the list is non-empty.
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            // The added lines depend on the fix type: GPS adds speed, satellite count and
            // altitude, network adds the operator, and offline adds only a description.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果，GPS定位结果，速度信息，单位km/h
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                // 卫星数目,卫星数目
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                // 高度,高度，单位米
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                // 描述。
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果,运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                // 描述
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 描述
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                // 描述
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                // 描述
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                // 描述
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
        }
    }
}
