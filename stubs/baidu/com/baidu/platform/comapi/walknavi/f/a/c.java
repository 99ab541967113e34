/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.platform.comapi.walknavi.f.a;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;

/** Icons for route-guide kinds, used only by the app's wnplatform.g overlays. */
public final class c {

    private c() {
    }

    /** Returns {up icon, down icon} as Android framework drawable ids, the same for every kind. */
    public static int[] a(RouteGuideKind kind) {
        return new int[] {android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
