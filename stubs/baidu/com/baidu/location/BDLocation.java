/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.location;

/** One location fix. */
public class BDLocation {

    private double latitude;
    private double longitude;
    private Address address = new Address(null);

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Never null; its address field is null when unknown. */
    public Address getAddress() {
        return address;
    }
}
