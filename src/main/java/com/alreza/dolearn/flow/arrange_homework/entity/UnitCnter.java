/*
 * Holds separate counts of text, picture, video and voice units.
 */
package com.alreza.dolearn.flow.arrange_homework.entity;

public class UnitCnter {
    public int textCnt;
    public int picCnt;
    public int videoCnt;
    public int voiceCnt;
}
