/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

/** Entry point the app calls once at start-up; the stand-in has nothing to initialise. */
public final class SDKInitializer {

    private SDKInitializer() {
    }

    /** Does nothing. */
    public static void initialize(Context context) {
    }
}
