package com.mobile.common.po;

/**
 * 类说明：视频SDK的录像计划任务
 */
public class TaskSchedule {
}
