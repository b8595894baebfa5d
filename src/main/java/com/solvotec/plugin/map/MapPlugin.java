/*
 * Gives the page a one-shot current location and opens a native map screen for a given point.
 * getLocation starts a location client asynchronously, and its listener skips failed fixes,
 * reports the first usable one to a named JavaScript callback and then stops the client.
 * showMapWithLocation parses a JSON string and passes the coordinates and name to MapActivity as
 * extras.
 */
package com.solvotec.plugin.map;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvotec.map.MapActivity;

import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPlugin extends WebViewJavaScriptPlugin {

	double mLatitude;
	double mLongitude;

	String getLocationCallback = "";
	TIFAWebView webView;
	LocationClient client;

	private LocationClientOption option;

	/**
	 * Uses the looper of the thread that constructs the plugin; stopping the client is posted here
	 * rather than done inside the listener.
	 */
	Handler mHandler = new Handler(Looper.myLooper());

	@Override
	protected void onAttach() {
		webView = getTIFAWebView();
	}

	@JavascriptInterface
	public String getLocation(final String callback) {
		// Returns null at once, and the result arrives later through the callback; each call
		// builds a fresh client and replaces the stored callback name.
		getLocationCallback = callback;
		client = new LocationClient(getContext());
		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes are requested every 1000 ms with a 5000 ms timeout until the first usable fix
		// stops the client.
		option.setScanSpan(1000);
		option.setTimeOut(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		client.registerLocationListener(new BDLocationListener() {
			// Keeps a reference to the listener itself because inside the Runnable below, this
			// would refer to the Runnable.
			BDLocationListener listener = this;

			@Override
			public void onReceiveLocation(BDLocation location) {
				// a failed fix carries no real coordinates: wait for the next one
				int type = location.getLocType();
				if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeOffLineLocation) {
					return;
				}
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				// The stop is only posted, so the JavaScript callback below runs before the client
				// is unregistered.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						client.unRegisterLocationListener(listener);
						client.stop();
					}
				});

				if (getLocationCallback != null) {
					System.out.println("地图回调+++++++++++++++++++++++++++++++++++++++++++");
					webView.callJavaScriptCallback(getLocationCallback, makeLocationJsonStr(mLatitude, mLongitude));
				}
			}
		});

		client.setLocOption(option);
		client.start();

		return null;
	}

	public String makeLocationJsonStr(double latitude, double longitude) {
		// Keys are written without quotes; for example 31.2 and 121.5 give
		// {latitude:31.2,longitude:121.5}.
		return "{latitude:" + latitude + "," + "longitude:" + longitude + "}";
	}

	/**
	 * 门店地图定位
	 */
	@JavascriptInterface
	public void showMapWithLocation(String JsonStr) {
		String la = "";
		String lo = "";
		String locationname = "";
		try {
			JSONObject jsonObject = new JSONObject(JsonStr);
			if (!jsonObject.isNull("latitude")) {
				la = jsonObject.getString("latitude");
			}
			if (!jsonObject.isNull("longitude")) {
				lo = jsonObject.getString("longitude");
			}
			if (!jsonObject.isNull("name")) {
				locationname = jsonObject.getString("name");
			}
			// A missing or null latitude or longitude stays empty and shows a toast instead of
			// opening the map; a missing name is passed as an empty string.
			if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
				Toast.makeText(getContext(), "位置信息不全！", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent mIntent = new Intent(getContext(), MapActivity.class);
			mIntent.putExtra("mLatitude", Double.valueOf(la));// 门店纬度
			mIntent.putExtra("mLongitude", Double.valueOf(lo));// 门店经度
			mIntent.putExtra("locationName", locationname);// 门店名字
			startActivity(mIntent);
		} catch (JSONException e) {
			// Malformed JSON is only printed, and no screen opens.
			e.printStackTrace();
		}
	}
}
