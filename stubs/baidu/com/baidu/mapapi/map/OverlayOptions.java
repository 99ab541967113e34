/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

/** Description of an overlay to add to a map. */
public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
