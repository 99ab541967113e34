/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.location;

/** Settings for a LocationClient. Only scanSpan changes what the stand-in does. */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private String addrType;
    /** Milliseconds between fixes; below 1000 means one fix only. */
    int scanSpan;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean needAddress;
    private boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
