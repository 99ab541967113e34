/*
 * One video channel: its id, number and caption, the host and device ids, and a client-side id, IP
 * and port, plus an int state. Plain accessors only, with no validation. It is not Serializable.
 */
package com.mobile.vo;

/**
 * 视频通道
 */
public class VideoChannel {
    private String channelId;
    /**
     * Primitive int, separate from the String channelId; it reads 0 until set.
     */
    private int channelNum;
    private String channelCaption;
    private String hostId;
    private String devId;
    private String devSupId;
    /**
     * This field and the two below form one group: an id, an IP string and an int port.
     */
    private String clientSupId;
    private String clientSupIp;
    private int clientSupPort;
    /**
     * Plain int that reads 0 until set; this class defines no named values for it.
     */
    private int state;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevSupId() {
        return devSupId;
    }

    public void setDevSupId(String devSupId) {
        this.devSupId = devSupId;
    }

    public String getClientSupId() {
        return clientSupId;
    }

    public void setClientSupId(String clientSupId) {
        this.clientSupId = clientSupId;
    }

    public String getClientSupIp() {
        return clientSupIp;
    }

    public void setClientSupIp(String clientSupIp) {
        this.clientSupIp = clientSupIp;
    }

    public int getClientSupPort() {
        return clientSupPort;
    }

    public void setClientSupPort(int clientSupPort) {
        this.clientSupPort = clientSupPort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
