/*
 * Serializable holder for one alarm record. It stores the alarm, device and channel ids, status,
 * type, read and selection flags, descriptive texts, time, image reference and image-loading
 * state. Each instance field is private, with a getter and setter that read or write it directly,
 * without checks or conversion.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * 类说明：告警信息
 * 
 */
public class Alarm implements Serializable
{
	/**
	 * Fixed at 1L. Changing it makes earlier serialized Alarm objects fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 编号
     */
	private String Id;

	/**
	 * 告警序列号
	 */
	private String strId;

	/**
	 * 设备序列号
	 */
	private String strHostId;

	/**
	 * 告警状态
	 */
	private int iAlarmStatus;

	/**
	 * 告警接收方式
	 */
	private int iAlarmTypeId;

	/**
	 * 是否已读
	 */
	private int iHaveRead;

	/**
	 * 通道号
	 */
	private int iChannelNum;
    /**
     * 客体类型ID
     */
	private int objTypeId;
	
	/**
	 * 设备端消息推送客户端，请求图片的次数
	 */
	private int RetryTime;

	/**
	 * Accessors keep the field's lowercase i prefix, as in getiAlarmStatus for iAlarmStatus, so
	 * JavaBeans introspection reports the property name as iAlarmStatus.
	 */
	public int getiAlarmStatus() {
		return iAlarmStatus;
	}

	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}

	public int getiChannelNum() {
		return iChannelNum;
	}

	public void setiChannelNum(int iChannelNum) {
		this.iChannelNum = iChannelNum;
	}

	public int getRetryTime() {
		return RetryTime;
	}

	/**
	 * Writes the capitalized RetryTime field. The parameter differs only in case, so no this
	 * qualifier is needed.
	 */
	public void setRetryTime(int retryTime) {
		RetryTime = retryTime;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrHostId() {
		return strHostId;
	}

	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}

	public int getiHaveRead() {
		return iHaveRead;
	}

	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}

	/**
	 * 附加参数
	 */
	private String strParam;

	/**
	 * 告警类型字符串
	 */
	private String strAlarmType;

	public String getStrParam() {
		return strParam;
	}

	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}

	public String getStrAlarmType() {
		return strAlarmType;
	}

	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}

	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}

	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}

	/**
	 * 告警描述
	 */
	private String strDescription;

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	/**
	 * 日期
	 */
	private String dtTime;

	public String getDtTime() {
		return dtTime;
	}

	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}

	/**
	 * 图片
	 */
	private String strImage;

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	private String channelCaption;

	public String getChannelCaption() {
		return channelCaption;
	}

	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}

	private String channelId;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	private String hostCaption;

	public String getHostCaption() {
		return hostCaption;
	}

	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}

	private boolean imageIsLoad;

	public boolean isImageIsLoad() {
		return imageIsLoad;
	}

	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}

	/**
	 * Starts at -1 rather than 0, so a newly created Alarm holds -1 here until setImageLoadfd
	 * stores a value.
	 */
	private int imageLoadfd = -1;

	public int getImageLoadfd() {
		return imageLoadfd;
	}

	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}

	/**
	 * Selection is stored as an int starting at 0, not as a boolean, and getIsSelect returns that
	 * int unchanged.
	 */
	private int isSelect = 0;

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Id and strId are separate fields, and getId and setId touch only Id.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	
	
	/**
	 * Kept separate from strDescription. Nothing in this class builds one from the other.
	 */
	private String montageAlarmDescription;

    /**
     * @return the montageAlarmDescription
     */
    public String getMontageAlarmDescription() {
        return montageAlarmDescription;
    }

    /**
     * @param montageAlarmDescription the montageAlarmDescription to set
     */
    public void setMontageAlarmDescription(String montageAlarmDescription) {
        this.montageAlarmDescription = montageAlarmDescription;
    }

    /**
     * @return the objTypeId
     */
    public int getObjTypeId() {
        return objTypeId;
    }

    /**
     * @param objTypeId the objTypeId to set
     */
    public void setObjTypeId(int objTypeId) {
        this.objTypeId = objTypeId;
    }
	
	
	
}
