/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.location;

/** Receives fixes from a LocationClient. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int type);
}
