/*
 * Holds one alarm rule: the channels it applies to, plus an enable flag and a duration for both
 * the pre period and the delay period, each with a plain getter and setter.
 */
package com.mobile.common.po;

public class AlarmRule {
	private int[] channel;
	private int pre_enable;
	private int delay_enable;
	private int pre_time;
	private int delay_time;

	/**
	 * The channel field is reached through getChannal and setChannal. The setter stores the
	 * caller's array itself, so later edits to that array show up here.
	 */
	public int[] getChannal() {
		return channel;
	}

	public void setChannal(int[] channal) {
		this.channel = channal;
	}

	public int getPre_enable() {
		return pre_enable;
	}

	public void setPre_enable(int pre_enable) {
		this.pre_enable = pre_enable;
	}

	public int getDelay_enable() {
		return delay_enable;
	}

	public void setDelay_enable(int delay_enable) {
		this.delay_enable = delay_enable;
	}

	public int getPre_time() {
		return pre_time;
	}

	public void setPre_time(int pre_time) {
		this.pre_time = pre_time;
	}

	public int getDelay_time() {
		return delay_time;
	}

	public void setDelay_time(int delay_time) {
		this.delay_time = delay_time;
	}

}
