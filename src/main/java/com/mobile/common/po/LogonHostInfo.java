package com.mobile.common.po;

/**
 * 【摘要】登录NVR的信息LogonHostInfo
 */
public class LogonHostInfo {
	/**
	 * Fields are public and read directly by name. Renaming a field breaks every caller that
	 * accesses it by that name.
	 */
	public int type; // 资源类型
	public String url; // 服务器URL，ms平台可与ip相同，p2p平台支持url
	public int port; // 服务器端口，ms平台服务器端口，p2p平台可不填
	/**
	 * On MS this is the IPC's GBID, and on P2P it is the serial number.
	 */
	public String host_id; // 设备ID，MS平台IPC的GBID,P2P平台为序列号
	public String username; // 登录用户名（设备用户名）
	public String password; // 登录密码（设备密码）
	public String proxy_ip; /*转发服务器的地址，P2P平台支持域名服务器*/
	public int dns_server_port; // DNS Server端口
	public String refresh_base_url; // 基础刷新网址
    public String ca_path;                  // json存储文件证书路径
    public String nvs_ip;                   // NVS 服务IP
    public String account_name;             // 用户名称
    public String account_passwd;           // 用户密码
    public String token;                    // 令牌,为预留参数
    public String cloudname;                // 第三方平台标识,测试为：TEST
}
