/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

/** Logging helper, used only by the app's wnplatform.g overlays. */
public final class a {

    private a() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
