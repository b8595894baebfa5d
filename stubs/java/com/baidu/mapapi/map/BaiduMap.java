/*
 * Stand-in for the Baidu map SDK's map controller (a map renderer, not rebuilt): keeps the map
 * status, the overlays, the shown info window and the listeners the app sets. Each marker and the
 * shown info window are drawn as a plain image in the MapView (no tiles, no projection); a tap on
 * one reaches the app's listener.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus;
    private InfoWindow infoWindow;
    private View infoWindowView;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // Only stored; the Baidu SDK moves the map camera to this status.
        this.mapStatus = update.status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            ImageView icon = image(((Marker) overlay).icon);
            icon.setContentDescription(((Marker) overlay).getTitle());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                    }
                }
            });
            view.addView(icon);
        }
        return overlay;
    }

    public void showInfoWindow(final InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        // The window's position and yOffset are never read, where the SDK places the window above
        // its LatLng.
        infoWindowView = image(infoWindow.bitmap);
        infoWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindow.listener != null) {
                    infoWindow.listener.onInfoWindowClick();
                }
            }
        });
        view.addView(infoWindowView);
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored; the SDK would draw its location layer.
        this.myLocationEnabled = enabled;
    }

    private ImageView image(BitmapDescriptor descriptor) {
        ImageView image = new ImageView(view.getContext());
        if (descriptor != null) {
            image.setImageBitmap(descriptor.bitmap);
        }
        return image;
    }
}
