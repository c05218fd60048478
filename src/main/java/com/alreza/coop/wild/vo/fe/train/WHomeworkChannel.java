/*
 * Mutable record bundling class, homework, status, kid and teacher evaluation fields for one
 * channel id, with times held as strings.
 */
package com.alreza.coop.wild.vo.fe.train;

import com.alreza.util.element.interact.topic.WLoadingTopic;

public class WHomeworkChannel {

	public long cid;
	public long clzz;
	public String clzzName;
	public String clzzPic;
	public long homework;// wid
	public int status;// 1:未提交，2：已提交，3：已批改
	public String statusCN;
	public WLoadingTopic topic;
	public String submitEndTs;
	public boolean isOvertime;
	public long kid;// 孩子学生卡id
	public String kidName;
	public String kidAvatar;
	public String pulishTs;
	
	public String teacherEval;//教师评语
	public int teacherScore;
	/**
	 * Boxed Long, unlike the other numeric fields, so it can be null, and unboxing it without a
	 * check throws NullPointerException.
	 */
	public Long compareTs;
}
