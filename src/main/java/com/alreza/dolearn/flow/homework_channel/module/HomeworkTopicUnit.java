/*
 * Plain data holder for one editor unit: a local id, a type code, text and a resource id.
 */
package com.alreza.dolearn.flow.homework_channel.module;

/**
 * 作业内容单元（编辑器里的一项）
 */
public class HomeworkTopicUnit {
    /**
     * 本地单元id，用于查找和删除
     */
    public String unitId;
    /**
     * -1:文字，0:图片，1:视频，2:音频
     */
    public int type;
    public String text;
    public long resId;

    public HomeworkTopicUnit() {
    }
}
