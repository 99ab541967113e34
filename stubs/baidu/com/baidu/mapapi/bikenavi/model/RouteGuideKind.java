/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.bikenavi.model;

/** Kinds of turn shown by a route guide. */
public enum RouteGuideKind {
    NONE,
    STRAIGHT,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_BACK
}
