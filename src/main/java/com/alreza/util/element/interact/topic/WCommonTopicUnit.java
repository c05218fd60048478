package com.alreza.util.element.interact.topic;

/**
 * 用来封装话题中的每一个元素 -- 图片/视频/音频文本等
 * */
public class WCommonTopicUnit {
    public boolean isCreating;                  //是创建态
    public boolean isDeleting;                  //是删除态
    public long resId;
    /**
     * An int holds at most 2,147,483,647 bytes, so sizes over about 2 GB overflow.
     */
    public int sizeInByte; // 资源大小 字节数
    public int type;

    public int rw; // 宽度
    public int rh; // 高度
    public String url;
    public String dtp;
    public String uid; // 客户端唯一识别id
    /**
     * May hold a local file path rather than a URL.
     */
    public String coverOrIcon; // 图片为缩略图，视频为封面图 // 有可能为文件路径
    public int lenInSec; // 针对时间来说
    public int coverRw;
    public int coverRh;
    public String content;


    public boolean showInfo;
    public String showImg;
    public String showUProp; // 显示的时候 type为图片 则宽高为图片的宽高 否则为coverRw

    public String encryptFactor;
    public boolean encrypted;
}
