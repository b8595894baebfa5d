/*
 * Click handler for the destination marker's popup: tapping the popup hides whatever info window
 * the owner activity's map is showing.
 */
package com.solvotec.map;

import com.baidu.mapapi.map.InfoWindow;

class DestinationInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final MapMarkerClickListener owner;

    // 目的地标注事件。
    DestinationInfoWindowListener(MapMarkerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
        owner.activity.baiduMap.hideInfoWindow();
    }

}
