package com.alreza.util.element.interact.m;

/**
 * 每条消息封装此格式
 */
public class WChannelMsg_4c {
    public String msgType;
    public String msgBoday; //消息体
    public long mid;
    /**
     * Width and height are kept as strings here, unlike the int rw and rh in WCommonTopicUnit.
     */
    public String rw;       //图片，视频等物料信息 rw x rh
    public String rh;
    public int lenInSec;    //audio对应的的秒数
    public int msgSize;     //部分消息封装的文件大小 比如audio
    public String thumbnail;//缩略图
    public long sender;     //发送者
    public String portrait;
    public String nick;
    public long sequenceNum;//序列号
    public long cts;
    public String ts;       //原始时间
    public String showTs;   //格式化处理的时间
    public WEntryRemain remain;
}
