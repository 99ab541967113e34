/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model behind a MapView. It keeps what the app hands it (overlays, status, type, flags,
 * my-location settings, info window, listeners); nothing is drawn.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private static final float LOWEST_ZOOM = 3f;
    private static final float HIGHEST_ZOOM = 21f;

    /** Called when the user taps a marker; return true to consume the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told about every change of the map status. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(12f, new LatLng(39.915, 116.404));
    private float maxZoom = HIGHEST_ZOOM;
    private float minZoom = LOWEST_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Sets the zoom range; ignored unless both values lie in 3..21 and max >= min. */
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < LOWEST_ZOOM || max > HIGHEST_ZOOM || min < LOWEST_ZOOM || min > HIGHEST_ZOOM
                || max < min) {
            return;
        }
        maxZoom = max;
        minZoom = min;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** (The misspelt name is the one the app calls.) */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    /** Applies the update at once and tells the status listener (start, change, finish). */
    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Same as setMapStatus: without a renderer there is nothing to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Adds an overlay: a Marker for MarkerOptions, a Polyline for PolylineOptions. Returns null
     * for null options.
     */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /**
     * Delivers a tap on the given marker to the registered OnMarkerClickListener, as a real tap
     * would. Returns the listener's answer, or false when there is no listener or the marker is
     * not on this map.
     */
    public boolean performMarkerClick(Marker marker) {
        if (markerClickListener == null || marker == null || !overlays.contains(marker)) {
            return false;
        }
        return markerClickListener.onMarkerClick(marker);
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    private void apply(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        MapStatus wanted = update.status;
        float zoom = wanted.hasZoom ? wanted.zoom : status.zoom;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        LatLng target = wanted.target != null ? wanted.target : status.target;
        MapStatus next = new MapStatus(zoom, target);
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = next;
        if (listener != null) {
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }
}
