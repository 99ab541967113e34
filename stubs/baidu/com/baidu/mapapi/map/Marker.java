/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map; made by BaiduMap.addOverlay(MarkerOptions). */
public final class Marker extends Overlay {

    private String title;
    private BitmapDescriptor icon;
    private final LatLng position;

    Marker(BitmapDescriptor icon, LatLng position) {
        this.icon = icon;
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

}
