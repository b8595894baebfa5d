/*
 * Click handler for the current-position marker's popup: tapping the popup hides the info window
 * on the owner activity's map.
 */
package com.solvotec.map;

import com.baidu.mapapi.map.InfoWindow;

class CurrentInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final MapMarkerClickListener owner;

    CurrentInfoWindowListener(MapMarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        owner.activity.baiduMap.hideInfoWindow();
    }
}
