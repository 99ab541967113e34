/*
 * Recording plan with a type, the number of days to keep recordings, and an array of TaskSchedule
 * entries. The fields are public and also have matching accessors.
 */
package com.mobile.common.po;

/**
 * 类说明：录像计划
 * 
 */
public class ServerTimeRecordEnable {

	/**
	 * 设置类型　手动/定时/报警
	 */
	public int type;

	/**
	 * 保留天数
	 */
	public int storage_time;

	/**
	 * 录像计划任务
	 */
	public TaskSchedule[] time_record;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStorage_time() {
		return storage_time;
	}

	public void setStorage_time(int storage_time) {
		this.storage_time = storage_time;
	}

	public TaskSchedule[] getTime_record() {
		return time_record;
	}

	/**
	 * Stores the given array reference, not a copy, so changes made through the caller's reference
	 * are seen here.
	 */
	public void setTime_record(TaskSchedule[] time_record) {
		this.time_record = time_record;
	}

}
