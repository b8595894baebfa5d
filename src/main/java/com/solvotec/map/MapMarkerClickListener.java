/*
 * Reacts to map marker taps by reading a tag from the marker's extra bundle. For the destination
 * or current marker, it inflates a small overlay view holding the marker title, renders it to a
 * bitmap and shows it as an info window. Each popup is anchored at the activity's stored
 * destination or current point, not at the marker's own position. Each popup also gets a click
 * listener that hides it again. Markers with any other tag get no popup.
 */
package com.solvotec.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.mirolio.jzepaywallet.R;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapActivity activity;

    MapMarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The empty default means a marker without an extra bundle matches no case and shows
        // nothing.
        String tag = "";
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            tag = (String) bundle.get("MARKER_TAG");
        }
        switch (tag) {
            case "DestinationMarker":
                View destinationView = activity.getLayoutInflater().inflate(R.layout.map_overlay_view, null);
                TextView destinationText = (TextView) destinationView.findViewById(R.id.map_overlay_text);
                destinationText.setText(marker.getTitle());
                BitmapDescriptor destinationBitmap = BitmapDescriptorFactory.fromView(destinationView);
                // Anchored at the activity's destination point with a y offset of -100. The
                // listener receives this object so its click can reach the activity's map.
                InfoWindow destinationInfoWindow = new InfoWindow(destinationBitmap, activity.destination, -100,
                        new DestinationInfoWindowListener(this));
                activity.baiduMap.showInfoWindow(destinationInfoWindow);
                break;
            case "CurrentMarker":
                TextView currentText = (TextView) activity.getLayoutInflater().inflate(R.layout.map_overlay_view, null)
                        .findViewById(R.id.map_overlay_text);
                currentText.setText(marker.getTitle());
                // Unlike the destination branch, only the TextView itself is rendered to the
                // bitmap, not the whole inflated layout.
                BitmapDescriptor currentBitmap = BitmapDescriptorFactory.fromView(currentText);
                InfoWindow currentInfoWindow = new InfoWindow(currentBitmap, activity.current, -100,
                        new CurrentInfoWindowListener(this));
                activity.baiduMap.showInfoWindow(currentInfoWindow);
                break;
        }
        // Returns false for every marker, whether or not a popup was shown.
        return false;
    }
}
