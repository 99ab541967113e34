/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

/** Something added to a BaiduMap with addOverlay. */
public abstract class Overlay {

    /** The map holding this overlay; null once removed. */
    BaiduMap map;

    Overlay() {
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.remove(this);
        }
    }
}
