/*
 * Serializable record of one event: host and undertaking units, address, time, head count, dishes
 * and a sample flag, with plain accessors and a debug toString.
 */
package com.mobile.vo;

import java.io.Serializable;

public class BigPartyInfo implements Serializable {
    private String hostUnitsName;
    private String undertakeUnitsName;
    private String partyAddress;
    private String partyTime;
    /**
     * Kept as a String, so no numeric check or conversion is done here.
     */
    private String peopleNumber;
    private String strDishes;
    /**
     * Stored as an int and reads 0 until set; this class defines no meaning for its values.
     */
    private int hasSample;

    public String getHostUnitsName() {
        return hostUnitsName;
    }

    public void setHostUnitsName(String hostUnitsName) {
        this.hostUnitsName = hostUnitsName;
    }

    public String getUndertakeUnitsName() {
        return undertakeUnitsName;
    }

    public void setUndertakeUnitsName(String undertakeUnitsName) {
        this.undertakeUnitsName = undertakeUnitsName;
    }

    public String getPartyAddress() {
        return partyAddress;
    }

    public void setPartyAddress(String partyAddress) {
        this.partyAddress = partyAddress;
    }

    public String getPartyTime() {
        return partyTime;
    }

    public void setPartyTime(String partyTime) {
        this.partyTime = partyTime;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getStrDishes() {
        return strDishes;
    }

    public void setStrDishes(String strDishes) {
        this.strDishes = strDishes;
    }

    public int getHasSample() {
        return hasSample;
    }

    public void setHasSample(int hasSample) {
        this.hasSample = hasSample;
    }

    /**
     * Prints every field except partyAddress. strDishes is printed without quotes, and null fields
     * print as "null".
     */
    @Override
    public String toString() {
        return "BigPartyInfo{" +
                "hostUnitsName='" + hostUnitsName + '\'' +
                ", undertakeUnitsName='" + undertakeUnitsName + '\'' +
                ", partyTime='" + partyTime + '\'' +
                ", peopleNumber='" + peopleNumber + '\'' +
                ", strDishes=" + strDishes +
                ", hasSample=" + hasSample +
                '}';
    }
}
