/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map looks: zoom level and centre point. */
public final class MapStatus {

    public final float zoom;
    public final LatLng target;

    /** False when built without zoom(): the map then keeps its current zoom. */
    final boolean hasZoom;

    MapStatus(float zoom, LatLng target) {
        this(zoom, target, true);
    }

    private MapStatus(float zoom, LatLng target, boolean hasZoom) {
        this.zoom = zoom;
        this.target = target;
        this.hasZoom = hasZoom;
    }

    /**
     * Builds a status. A field left unset keeps the map's current value when the status is
     * applied (target unset: null here; zoom unset: 0 here).
     */
    public static final class Builder {
        private float zoom;
        private boolean hasZoom;
        private LatLng target;

        public Builder() {
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            this.hasZoom = true;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target, hasZoom);
        }
    }

    @Override
    public String toString() {
        return "MapStatus(zoom=" + zoom + ", target=" + target + ")";
    }
}
