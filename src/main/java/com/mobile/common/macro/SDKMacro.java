/*
 * Holds the integer codes used across this SDK: pan-tilt commands, client event codes, get and set
 * configuration commands, alarm and flip types, connection, stream and decoder selectors, and
 * player operations. No logic runs here. The pan-tilt and player codes are plain static fields and
 * the rest are final constants. A value is unique only inside its own group, so the same number
 * means different things in different groups. For example, 9 is both GET_CHANNEL_CAPTION and
 * PLAYER_GET_FRAME_RATE, and 1 is both TYPE_MOTION_ALARM and SET_ALARM_ENABLE.
 */
package com.mobile.common.macro;

/**
 * 类说明：SDK命令、事件及参数常量
 */
public class SDKMacro {
	/**
	 * Pan-tilt codes run one after another from 100 (stop) to 128 (light off). PTZ_CMD_MAX, 129,
	 * is one past the last command, so a range check such as 100 <= c < PTZ_CMD_MAX covers exactly
	 * the commands listed. These fields are not final, so they are read at run time and any code
	 * can reassign them.
	 */
	public static int PTZ_CMD_STOP         				= 100;            ///<停止云台动作
	public static int PTZ_CMD_MOVE_UP      				= 101;            ///<上
	public static int PTZ_CMD_MOVE_DOWN    				= 102;            ///<下
	public static int PTZ_CMD_MOVE_LEFT    				= 103;            ///<左
	public static int PTZ_CMD_MOVE_RIGHT   				= 104;            ///<右
	public static int PTZ_CMD_MOVE_UPLEFT  				= 105;            ///<左上
	public static int PTZ_CMD_MOVE_DOWNLEFT				= 106;            ///<左下
	public static int PTZ_CMD_MOVE_UPRIGHT 				= 107;            ///<右上
	public static int PTZ_CMD_MOVE_DOWNRIGHT			= 108;            ///<右下
	public static int PTZ_CMD_IRIS_IN					= 109;          //光圈加大
	public static int PTZ_CMD_IRIS_OUT					= 110;          //光圈减小
	public static int PTZ_CMD_FOCUS_ON					= 111;          //焦距加大
	public static int PTZ_CMD_FOCUS_OUT					= 112;          //焦距减小
	public static int PTZ_CMD_ZOOM_IN					= 113;          //镜头拉近
	public static int PTZ_CMD_ZOOM_OUT					= 114;          //镜头拉远
	public static int PTZ_CMD_SET_PSP					= 115;          //设置预置点
	public static int PTZ_CMD_CALL_PSP					= 116;          //调用预置点
	public static int PTZ_CMD_DELETE_PSP				= 117;          //删除预置点
	/**
	 * The comments describe cruise setup as a sequence: begin setting (118), set the path (119),
	 * finish setting (120), then start cruising with 121. Deleting (122) and stopping (123) are
	 * separate codes.
	 */
	public static int PTZ_CMD_BEGIN_CRUISE_SET			= 118;          //开始设置巡航路径
	public static int PTZ_CMD_SET_CRUISE				= 119;          //设置巡航路径
	public static int PTZ_CMD_END_CRUISE_SET			= 120;          //完成巡航路径设置
	public static int PTZ_CMD_CALL_CRUISE				= 121;          //开始巡航
	public static int PTZ_CMD_DELETE_CRUISE				= 122;          //删除巡航路径
	public static int PTZ_CMD_STOP_CRUISE				= 123;          //停止巡航
	public static int PTZ_CMD_AUTO_SCAN					= 124;          //垂直全方位扫描
	public static int PTZ_CMD_RAINBRUSH_START			= 125;          //开启雨刷
	public static int PTZ_CMD_RAINBRUSH_STOP			= 126;          //停止雨刷
	public static int PTZ_CMD_LIGHT_ON					= 127;          //打开激光灯
	public static int PTZ_CMD_LIGHT_OFF					= 128;          //关闭激光灯
	public static int PTZ_CMD_MAX						= 129;  		// PTZ命令的最大值
	
	/**
	 * Event codes have gaps. Codes 0 to 5, 10, 13 to 32 and 40 to 44 are defined, and 6 to 9, 11,
	 * 12 and 33 to 39 are not assigned here. Code that switches on them needs a default branch.
	 */
	public static final int EVENT_SIP_REG_SUCCESS				= 0;
	public static final int EVENT_SIP_REG_TIMEOUT				= 1;
	public static final int EVENT_SIP_REG_FAILED				= 2;
	public static final int EVENT_LOGIN_SUCCESS				= 3;
	public static final int EVENT_LOGIN_FAILED				= 4;
	public static final int EVENT_LOGIN_DISCONNECT			= 5;
	/**
	 * The EVENT_ and CLIENT_ prefixes share one numbering space. For example,
	 * CLIENT_EVENT_TALK_STOP (10) falls between the login codes and the realplay codes.
	 */
	public static final int EVENT_REALPLAY_START				= 13;
	public static final int EVENT_REALPLAY_STOP				= 14;
	public static final int EVENT_HARDPLAY_START				= 15;
	public static final int EVENT_HARDPLAY_STOP				= 16;
	public static final int CLIENT_EVENT_TALK_STOP				= 10;
	public static final int CLIENT_EVENT_TALK_SUCCESS        		= 17;
	public static final int CLIENT_EVENT_TALK_FAILED					= 18;

	public static final int CLIENT_EVENT_TOTAL_TIME						= 19;  //计算录像文件的总时间
	public static final int CLIENT_EVENT_HARDPLAY_OFF_LINE				= 20;  //播放录像文件时，录像文件服务器掉线
	public static final int CLIENT_EVENT_FRONT_NO_VIDEO					= 21;  //前端无视频资源
	public static final int CLIENT_EVENT_MAX_CONNECT_COUNT          		= 22;  //前端达到最大连接数
	public static final int CLIENT_REMOTEPLAY_INTERRUPT					= 23;//实时视频流中断
	public static final int CLIENT_REMOTEPLAY_FAIL						= 24;//实时视频播放失败
	public static final int CLIENT_EVENT_SELECT_CHANGE					= 25;//改变了选择视频通道码流，播放的是直播视频
	public static final int CLIENT_EVENT_VIDEO_ENCRYPT					= 26;//视频文件被加密
	public static final int CLIENT_EVENT_DECRYPT_FAILED					= 27;//视频解密失败
	public static final int CLIENT_EVENT_FILE_PLAY_END					= 28;//文件播放已经结束
	public static final int CLIENT_EVENT_REALPLAY_CODEC_NOT_SUPPORT		= 29;  //码流格式不支持
	public static final int CLIENT_EVENT_HARDPLAY_MAX_COUNT              	= 30;  //硬件播放(远程/本地)数量过多
	public static final int CLIENT_EVENT_DOWNLOAD_MAX_COUNT				= 31;  //录像下载数量过多
	public static final int CLIENT_EVENT_REALPLAY_MAX_COUNT              	= 32;  //实时播放数量过多
	/**
	 * After 32 the numbering jumps to 40 for the first-frame events, and the pan-tilt rejection
	 * events follow at 42 to 44.
	 */
	public static final int CLIENT_EVENT_REALPLAY_FIRST_FRAME     		= 40;  //收到了实时流第一帧
    public static final int CLIENT_EVENT_HARDPLAY_FIRST_FRAME     		= 41;  //收到了硬件播放第一帧	
    public static final int CLIENT_EVENT_PTZ_FAILED						= 42;//云台被拒绝
    public static final int CLIENT_EVENT_PTZ_LOCK							= 43;//云台被锁定
    public static final int CLIENT_EVENT_PTZ_LOWER						= 44;//云台命令太繁琐了
    //==========================================================================//
	
	public static final int LOCAL_SETTING_SUCCESS		          	            = 0;

	/**
	 * Configuration commands come in SET and GET pairs, but with no fixed offset or order.
	 * SET_CHANNEL_CAPTION is 8 and its GET is 9, while GET_STORAGE_SCHEDULE (33) comes before its
	 * SET (34), and SET_VIDEO_PARA (29) pairs with GET_VIDEO_PARA (48). Look up each value rather
	 * than deriving it from its partner.
	 */
	public static final int GET_CHANNEL_CAPTION					= 9;    // 获取通道的标题
	public static final int SET_CHANNEL_CAPTION					= 8;    // 设置通道的标题
	public static final int SET_MIX_CHANNEL						= 10;    // 设置混音

	public static final int SET_VIDEO_FLIP						= 4;    // 设置视频翻转
	public static final int GET_VIDEO_FLIP						= 5;    // 获取视频翻转

	public static final int GET_DEV_TIME							= 7;    // 获取设备时间
	public static final int SET_DEV_TIME							= 6;    // 设置设备时间


	/**
	 * Alarm configuration codes sit at 1 to 3 and between 20 and 46, mixed in with other groups.
	 * GET_ALARM_CONFIG (26) and GET_ALL_ALARM_ENABLE (40) have no SET partner in this class.
	 */
	public static final int SET_ALARM_ENABLE						= 1;       // 设置普通本地报警使能开关
	public static final int GET_ALARM_ENABLE						= 2;       // 获取本地报警消息使能开关
	public static final int SET_ALARMIN_ALARM_ENABLE 				= 3;       // 设置报警输入消息使能开关
	public static final int GET_ALARM_CONFIG					 	= 26;       //获取alarm配置信息
	public static final int GET_ALL_ALARM_ENABLE					= 40;       //获取所有alarm开关
	public static final int GET_ALARM_SCHEDULE					= 23;       // 获取报警的布防时间
	public static final int SET_ALARM_SCHEDULE					= 22;       // 设置报警的布防时间
	public static final int GET_ALARM_LINK						= 21;       //获取报警联动
	public static final int GET_ALARAM_RULE                       = 31;       //获取报警信息规则
	public static final int GET_ALARM_RECORD_ENABLE                  = 46; //获取报警录像开关
	public static final int SET_ALARM_LINK						= 20;       //设置报警联动
	public static final int SET_DISARM_ENABLE						= 24;       //设置布防开关
	public static final int GET_DISARM_ENABLE						= 25;       // 获取布防开关
	public static final int SET_PROTECTION_MODE					= 28;       // 设置布防模式
	public static final int SET_ALARAM_RULE                       = 32;       // 设置报警信息规则
	public static final int SET_ALARM_RECORD_ENABLE                  = 45; //设置报警录像开关
	//报警类型
	public static final int TYPE_MOTION_ALARM					= 1;    // 移动侦测报警
	/**
	 * With TYPE_MOTION_ALARM above, the alarm types 1 to 4 reuse the numbers of SET_ALARM_ENABLE,
	 * GET_ALARM_ENABLE, SET_ALARMIN_ALARM_ENABLE and SET_VIDEO_FLIP. They carry their alarm
	 * meaning only where an alarm type is expected.
	 */
	public static final int TYPE_LOST_ALARM					= 2;    // 视频丢失报警
	public static final int TYPE_COVER_ALARM					= 3;    // 视频遮挡报警
	public static final int TYPE_INTEL_ALARM					= 4;    // 智能分析报警

	public static final int SET_STORAGE_SCHEDULE					= 34;       // 设置录像存储计划
	public static final int GET_STORAGE_SCHEDULE					= 33;       // 获取录像计划

	// 用户管理(添加,删除,修改,查询)
	public static final int GET_USER_LIST							= 36;       // 获取系统用户列表
	public static final int SET_USER_MANGE						= 35;       // 设置系统用户

	//设备重启shutdown
	public static final int SET_DEV_REBOOT_OR_SHUTDOWN			= 37;        // 设置设备重启或者关机

	// 网络访问设置
	public static final int GET_NETWORK_BLACKWHITE_LIST			= 39;       // 获取网络黑/白名单
	public static final int SET_NETWORK_BLACKWHITE         		= 38;       // 设置网络黑/白名单

	public static final int SET_TIME_SYNCHRONIZATION				= 41;       // 设置校时
	public static final int GET_TIME_SYNCHRONIZATION				= 42;       // 获取校时

	public static final int SET_MANUAL_RECORD_ENABLE				= 43;       // 设置手动录像使能
	public static final int GET_MANUAL_RECORD_ENABLE				= 44;       // 获取手动录像使能
	/** 视频翻转类型 */
	public static final int FLIP_VERTICAL                         = 2;	//垂直翻转
	public static final int FLIP_HORIZONTAL						= 1;	//水平翻转
	public static final int FLIP_UPRIGHT                          = 0;	//正常
	public static final int FLIP_TURN                             = 3;    //旋转180度

	public static final int GET_DDNS_DEVICE_DETAILS = 16; //Get the ddns details of the device

	public static final int GET_CHANNEL_NUM             = 15;
	/**
	 * SET_COMMON_PARA (17) comes before GET_COMMON_PARA (18). GET_CHANNEL_NUM (15) and
	 * GET_DDNS_DEVICE_DETAILS (16) have no SET partner here.
	 */
	public static final int SET_COMMON_PARA             = 17;
	public static final int GET_COMMON_PARA             = 18;

	//本地播放与录像硬解当中，用于将视频数据转发到服务器
	public static final int PLAYBACK_RETRANSMIT_ON = 1;
	/**
	 * These 0 and 1 values match the m_iRetransmit field of HardPlayInfo, where 0 means no
	 * forwarding and 1 means forwarding.
	 */
	public static final int PLAYBACK_RETRANSMIT_OFF = 0;

	/**
	 * VIDEO_ENCRYPT shares 19 with CLIENT_EVENT_TOTAL_TIME. Here 19 is a command code, not an
	 * event.
	 */
	public static final int VIDEO_ENCRYPT = 19; //本地播放与录像硬解当中，用于视频加密解密的命令
	public static final int SET_VIDEO_PARA								= 29;//设置视频参数
	public static final int GET_VIDEO_PARA								= 48;//获取视频参数
	/**
	 * CLOUD_PLAY_BACK/REMOTE_PLAY_BACK, SOFT_DECODER/HARD_DECODER and SUB_STREAM/MAIN_STREAM each
	 * use 1 and 0. Passing one pair's constant where another pair is expected compiles and
	 * silently selects the other meaning.
	 */
	public static final int CLOUD_PLAY_BACK = 1;
	public static final int REMOTE_PLAY_BACK = 0;
	public static final int LIGHT_ENABLE = 1;
	/**SDK相关宏定义*/
	public static final int RES_TYPE = 1;   // 资源类型
	/**
	 * The connection types defined here are 0, 2 and 3. There is no value 1.
	 */
	public static final int CONNECT_TYPE_P2P = 0;  // 连接类型为P2P
	public static final int CONNECT_TYPE_MS = 2;  // 连接类型为主动连接设备
	public static final int CONNECT_TYPE_P2P_CLOUD = 3;  // 连接类型为P2P云
	/**
	 * MODULE_REC (132) and MODULE_VS (1) have the same module-type description as the module_s
	 * field of LogonParaMsInfo.
	 */
	public static final int MODULE_REC = 132; // 模块类型
	public static final int MODULE_VS = 1;

	public static final int TALK_TYPE_NVR=1;//客户端呼叫设备端（电视墙）
	public static final int TALK_TYPE_IPC=2;//客户端呼叫设备端（IPC）
	public static final int SOFT_DECODER = 1;
	public static final int HARD_DECODER = 0;

	public static final int GET_CHANNEL_STATUS = 30; // 获取通道状态

	/**
	 * GET_DEVICE_VERSION (12), SET_DEVICE_UPDATE (13) and GET_DEVICE_UPDATE_STATUS (14) are
	 * command codes. DEV_HAVE_NO_NEW_VERSION and DEV_HAVE_NEW_VERSION are result values, 0 or 1.
	 */
	public static final int GET_DEVICE_VERSION = 12;
	public static final int DEV_HAVE_NO_NEW_VERSION = 0;//The device has no new version
	public static final int DEV_HAVE_NEW_VERSION = 1;//The device possesses a new version
	public static final int GET_DEVICE_UPDATE_STATUS = 14;//获取设备升级状态
	public static final int SET_DEVICE_UPDATE = 13;//设置设备升级

	/**
	 * This value is negative, so it can't be confused with any of the non-negative command codes
	 * in this class.
	 */
	public static final int ADD_DATA_IS_EXISTED = -30;    //The data to be added exists

	/**
	 * MAIN_STREAM 0 and SUB_STREAM 1 match the m_iStreamType field of HardPlayInfo.
	 */
	public static final int SUB_STREAM = 1;              // 子码流
	public static final int MAIN_STREAM = 0;              // 主码流

	/**
	 * GET_AUTH_INFO (50) is the highest get/set command code here, so 51 is the first value above
	 * all of them.
	 */
	public static final int GET_AUTH_INFO        = 50;
	public static final int GET_PORT_NUM        = 49;
	//播放器的操作
	public static int PLAYER_PLAY              = 1;                // 开始播放
	public static int PLAYER_PAUSE             = 2;                // 暂停播放
	public static int PLAYER_STOP              = 3;                // 停止播放
	public static int PLAYER_FAST              = 23;               // 快进
	public static int PLAYER_BACKWARD          = 24;               // 后退
	public static int PLAYER_STEP              = 25;               // 逐帧
	public static int PLAYER_GET_PLAY_TIME     = 4;           // 获取播放时间
	public static int PLAYER_GET_TOTAL_TIME    = 5;           // 获取文件播放总时间
	public static int PLAYER_CLEAN             = 6;                // 清除已经显示的东西
	public static int PLAYER_OPEN_AUDIO        = 7;           // 打开音频
	public static int PLAYER_CLOSE_AUDIO       = 8;           // 关闭音频
	public static int PLAYER_GET_FRAME_RATE    = 9;           // 获取帧率
	public static int PLAYER_GET_FRAME_COUNT   = 10;           // 获取buffer中的总帧数
	public static int PLAYER_SET_POS		   = 11;		   //设置位置
	public static int PLAYER_SET_VOLUME        = 12;           // 设置音量
	public static int PLAYER_GET_VOLUME        = 13;           // 获取音量
	/**
	 * The position query is split by playback mode: one code for file playback and one for time
	 * playback. HardPlayInfo.m_iType stores that mode as 0 for file and 1 for time.
	 */
	public static int PLAYER_BY_FILE_GET_POS   = 1000;         // 获取播放位置
	public static int PLAYER_BY_TIME_GET_POS   = 1001;         // 获取播放位置
	public static int PLAYER_GET_HARDPLAY_TOTAL_TIME = 1002;   // 获取硬解码录像播放总时间
	public static int PLAYER_BY_TIME_GET_PLAY_TIME = 1003;    // 按时间获取播放时间
	public static int PLAYER_SET_DECRYPT_KEY = 1004;
	public static int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 1005;
}
