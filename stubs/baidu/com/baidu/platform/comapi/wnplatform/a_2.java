/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.platform.comapi.wnplatform;

/** Navigation platform state, used only by the app's wnplatform.g overlays. */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Current navigation mode; the stand-in never navigates, so it is always 0. */
    public int c() {
        return 0;
    }
}
