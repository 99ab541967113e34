package com.mobile.common.po;

/**
 *类说明  硬解码参数说明
 */
public class HardPlayInfo {
	/**
	 * The window handle is a long so that it can hold a native pointer-sized value.
	 */
	public long   m_lHwnd;					// 播放窗口句柄
	public int    m_iType;					// 回放类型 0--文件回放，1--时间回放
	public int    m_iFrameRate;				// 回放过程中的帧率 主要通知给应用层来刷新播放条
	public int    m_iBitRate;				// 回放是的速度，二倍速 四倍速 主要告诉应用层
	public int    factory_index;			// 记录在factory中的索引
	public int    m_iVideoSize;				// 视频分辨率 主要给应用层来调整显示界面
	public int    m_iVideoQuality;			// 视频质量   主要通知给应用层
	public Client_DVR_TIME m_iStarttime;	// 开始时间  主要在刷新时使用
	public Client_DVR_TIME m_iStoptime;		// 停止时间  主要在刷新时使用
	public int 	  m_iChannel;				// 通道
	/**
	 * 0 means an ordinary recording file and any other value means an alarm file.
	 */
	public int 	  m_iAlarmType;				// 为0时是录像文件； 为其它值时是告警文件
	public int 	  m_iIFrameRate;			// 主要用在聊天窗口的刷新帧率 10帧 主要用于移动侦测
	public int    m_iDecodeType;
	public String filename;                 // 文件名  只用在回放的时候
	/**
	 * This only sizes the data buffer. It is not the video size, which m_iVideoSize carries.
	 */
	public int    m_iSize;					// 只用于定义m_data的大小
	public int 	  m_iStreamType;			// 码流类型 0--主码流，1--子码流
	public String deviceId; 				//  设备ID，回传给JNI
	/**
	 * Use PLAYBACK_RETRANSMIT_ON or PLAYBACK_RETRANSMIT_OFF, which are 1 and 0.
	 */
	public int	  m_iRetransmit;			// 是否进行数据转发，0--不转发，1--转发
	public int    m_iStreamNo;				// 该播放的码流
	
	
}
