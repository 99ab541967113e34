/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.location;

/** Street address of a fix. The stand-in has no geocoder, so address stays null. */
public class Address {

    /** Full address text; null when unknown. */
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
