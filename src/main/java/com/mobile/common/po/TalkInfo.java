package com.mobile.common.po;

/**
 *TalkInfo  对讲参数说明
 */
public class TalkInfo
{
    /**
     * On a mobile client both flags are normally 1.
     */
    public int m_blCapture;         // 表示是否录音，这里实际上就是手机客户端的对讲，都为1
    public int m_blPlay;             // 表示是否播放对讲，一般均为1
    public int factory_index;         // 记录在factory中的索引，表示客户端对讲的索引值
}
