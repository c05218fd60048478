package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

/**
 * Lesson index and counter come as display strings, so do no arithmetic on them.
 */
public class HomeworkShareInfoResp extends JMerResp {
	// cid
	public long cid;

	// 作业句子
	public String sentence;

	// 训练营名字
	public String trainName;

	// 训练营课程序号
	public String lessonIdxStr;

	// 训练营课程计数
	public String lessonCnterStr;

	// 孩子名字
	public String kidName;

	// 二维码url
	public String qrCodeUrl;

	// 作业广告图
	public String advPic;

	// 班级名字
	public String clzzName;

	// 分享文案
	public String shareText;
}
