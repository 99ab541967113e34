/*
 * Carries an alarm type mark and an enable value as public long fields, with accessors that
 * convert at their boundaries.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * 类说明：设置alarm是否报警时需要用到的实体类
 * 
 */
public class ConfigAlarmEnable implements Serializable {
	//告警类型标记
	public long type = 0;
	//是否报警
	public long enable = 0;
	
	/**
	 * Returns the long field autoboxed to a Long. The matching setter takes an int and widens it,
	 * and because the fields are public they can also be written directly.
	 */
	public Long getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Long getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	@Override
	public String toString() {
		return "ConfigAlarmEnable [type=" + type + ", enable=" + enable + "]";
	}
	
}
