/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Makes BitmapDescriptors. Nothing is decoded: the resource id or Bitmap is just wrapped. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** Wraps a drawable resource id; returns null for id 0. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return resourceId == 0 ? null : new BitmapDescriptor(null, resourceId);
    }

    /** Wraps a Bitmap; returns null for a null Bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, 0);
    }
}
