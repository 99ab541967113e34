/*
 * Groups video picture settings: an operation target and a value to set, plus separate brightness,
 * chroma, contrast and saturation levels, each behind a plain getter and setter.
 */
package com.mobile.common.po;

/**
 * 【类说明】视频参数
 */
public class VideoParam {
	
	/**
	 * iOp and iCon work as a pair, naming what to operate on and the value to apply, while the
	 * four fields below hold each picture level separately.
	 */
	private int iOp;				//操作对象
	private int iCon;				//待设置值
	private int iVideoBrightness;	//亮度
	private int iVideoChroma;		//色度
	private int iVideoConrtast;		//对比度
	private int iVideoSaturability;	//饱和度
	
	public int getiOp() {
		return iOp;
	}
	public void setiOp(int iOp) {
		this.iOp = iOp;
	}
	public int getiCon() {
		return iCon;
	}
	public void setiCon(int iCon) {
		this.iCon = iCon;
	}
	public int getiVideoBrightness() {
		return iVideoBrightness;
	}
	public void setiVideoBrightness(int iVideoBrightness) {
		this.iVideoBrightness = iVideoBrightness;
	}
	public int getiVideoChroma() {
		return iVideoChroma;
	}
	public void setiVideoChroma(int iVideoChroma) {
		this.iVideoChroma = iVideoChroma;
	}
	/**
	 * The contrast accessors are named getiVideoConrtas and setiVideoConrtas, which does not match
	 * the field name iVideoConrtast. Callers must use these exact names.
	 */
	public int getiVideoConrtas() {
		return iVideoConrtast;
	}
	public void setiVideoConrtas(int iVideoConrtas) {
		this.iVideoConrtast = iVideoConrtas;
	}
	public int getiVideoSaturability() {
		return iVideoSaturability;
	}
	public void setiVideoSaturability(int iVideoSaturability) {
		this.iVideoSaturability = iVideoSaturability;
	}
	
	

}
