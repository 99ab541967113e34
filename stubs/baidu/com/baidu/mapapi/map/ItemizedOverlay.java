/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of items shown together. Items are added to the map of the given MapView; with a null
 * MapView they are only kept in the group.
 */
public class ItemizedOverlay {

    private final MapView mapView;
    private final List<OverlayOptions> items = new ArrayList<OverlayOptions>();
    private final List<Overlay> shown = new ArrayList<Overlay>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(OverlayOptions item) {
        if (item == null) {
            return;
        }
        items.add(item);
        if (mapView != null) {
            shown.add(mapView.getMap().addOverlay(item));
        }
    }

    public void removeAll() {
        for (Overlay overlay : shown) {
            overlay.remove();
        }
        shown.clear();
        items.clear();
    }
}
