/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

/**
 * Walk-navigation engine entry, used only by the app's wnplatform.g overlays. The stand-in has no
 * navigation map, so t().a() gives null.
 */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private final MapHolder holder = new MapHolder();

    private c_2() {
    }

    public static c_2 a() {
        return INSTANCE;
    }

    public MapHolder t() {
        return holder;
    }

    /** Holds the navigation MapView; there is none in the stand-in. */
    public static final class MapHolder {

        private MapHolder() {
        }

        public MapView a() {
            return null;
        }
    }
}
