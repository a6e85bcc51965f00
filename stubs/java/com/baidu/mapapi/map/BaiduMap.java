// Stand-in for Baidu's map SDK (a renderer): nothing is drawn; the map keeps what is added to it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** What is on the map now, in the order it was added. */
    public final List<Overlay> overlays = new ArrayList<>();
    public InfoWindow infoWindow;
    public LatLng center;
    public float zoom = 12;
    public boolean myLocationEnabled;
    /** The phone's own position, shown while myLocationEnabled is set. */
    public MyLocationData myLocationData;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener clickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        update.applyTo(this);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        update.applyTo(this);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    }

    /** A tap on the map at the point. */
    public void performClick(LatLng point) {
        if (clickListener != null) clickListener.onMapClick(point);
    }
}
