package com.mobile.common.po;

/**
 * 类说明：视频SDK的时间结构（回放的开始/停止时间）
 */
public class Client_DVR_TIME {
}
