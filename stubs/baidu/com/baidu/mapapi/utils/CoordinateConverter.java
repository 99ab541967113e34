/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Coordinate-system converter. The stand-in has no datum tables, so convert() hands the point
 * back unchanged.
 */
public class CoordinateConverter {

    /** Source coordinate systems. */
    public enum CoordType {
        GPS,
        COMMON
    }

    private CoordType from = CoordType.GPS;
    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    /** Returns the point given to coord(), or null when none was given. */
    public LatLng convert() {
        return point;
    }
}
