/*
 * Serializable record of one alarm type's label, type value and enable flag, read and written
 * through plain accessors.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmEnable implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String alarmType; //告警类型
	
	private long type; //获取用值传参，设置用改值对应的位序传参
	
	private long enable; //0=不报警类型，1=该报警类型
	
	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public long getType() {
		return type;
	}

	/**
	 * Takes an int and widens it to the long field, so values outside the int range can't be set
	 * here even though getType returns a long.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public long getEnable() {
		return enable;
	}

	public void setEnable(long enable) {
		this.enable = enable;
	}

	

}
