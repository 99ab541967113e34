/*
 * Logged-in user state. It holds the credentials, server address, auto-login flag, session fields
 * from the login reply and the authority list. The welcome controller fills it, and LoginUtils
 * loads and saves it. It is not Serializable.
 */
package com.mobile.vo;

import java.util.List;

public class User {

    private String userName;
    private String userID;
    /**
     * Stored exactly as given and sent as the Password parameter of the login request.
     */
    private String password;
    /**
     * When true, the welcome screen logs in automatically instead of showing the login screen.
     */
    private boolean isAutoLogin;
    /**
     * The setter stores the given list reference itself; no copy is made.
     */
    private List<FucBlock> authority;
    /**
     * The welcome controller does not set this field or strCmsId.
     */
    private int cmsPort;
    private String strCmsId;
    // 服务器ip地址
    private String serverIp;
    // 服务器端口号
    private int serverPort;

    // 服务器真实Ip
    private String serverTrueIp;

    /**
     * The welcome controller fills this field and the four below from the login reply keys
     * platformId, uuid, ip, loginDate and time.
     */
    private String strPlatformId;
    private String strSessionUuid;
    private String strSessionIp;
    private String strLoginDate;
    private String strLiveTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Set from the login reply's "content" key and then sent as userId in the authority request.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public List<FucBlock> getAuthority() {
        return authority;
    }

    public void setAuthority(List<FucBlock> authority) {
        this.authority = authority;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerTrueIp() {
        return serverTrueIp;
    }

    public void setServerTrueIp(String serverTrueIp) {
        this.serverTrueIp = serverTrueIp;
    }

    public String getStrCmsId() {
        return strCmsId;
    }

    public void setStrCmsId(String strCmsId) {
        this.strCmsId = strCmsId;
    }

    public int getCmsPort() {
        return cmsPort;
    }

    public void setCmsPort(int cmsPort) {
        this.cmsPort = cmsPort;
    }

    public String getStrPlatformId() {
        return strPlatformId;
    }

    public void setStrPlatformId(String strPlatformId) {
        this.strPlatformId = strPlatformId;
    }

    public String getStrSessionUuid() {
        return strSessionUuid;
    }

    public void setStrSessionUuid(String strSessionUuid) {
        this.strSessionUuid = strSessionUuid;
    }

    public String getStrSessionIp() {
        return strSessionIp;
    }

    public void setStrSessionIp(String strSessionIp) {
        this.strSessionIp = strSessionIp;
    }

    public String getStrLoginDate() {
        return strLoginDate;
    }

    public void setStrLoginDate(String strLoginDate) {
        this.strLoginDate = strLoginDate;
    }

    public String getStrLiveTime() {
        return strLiveTime;
    }

    public void setStrLiveTime(String strLiveTime) {
        this.strLiveTime = strLiveTime;
    }
}
