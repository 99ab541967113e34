/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An icon: either a Bitmap or a drawable resource id (0 when it wraps a Bitmap). */
public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
