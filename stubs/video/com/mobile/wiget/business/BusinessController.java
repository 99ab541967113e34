/*
 * Plain stand-in for the native video-surveillance SDK gateway, written for this project from
 * the app's own calls. There is no native library or video device behind it.
 */
package com.mobile.wiget.business;

/** Gateway to the video SDK. */
public class BusinessController {

    private static final BusinessController INSTANCE = new BusinessController();

    private BusinessController() {
    }

    public static BusinessController getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK; the stand-in has nothing to set up. Returns 0 (ok). */
    public int ptInitEx() {
        return 0;
    }
}
