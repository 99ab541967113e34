/*
 * Holds one alarm entry: a name, a type string and a count. It has plain accessors only and
 * implements Serializable.
 */
package com.mobile.vo;

import java.io.Serializable;

/**
 * 报警信息
 */
public class AlarmInfo implements Serializable {
    private String alarmName;
    private String alarmtType;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int alarmCount;

    public String getAlarmtType() {
        return alarmtType;
    }

    public void setAlarmtType(String alarmtType) {
        this.alarmtType = alarmtType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }
}
