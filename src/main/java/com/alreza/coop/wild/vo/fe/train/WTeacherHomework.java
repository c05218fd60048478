/*
 * Per-class homework summary with corrected, submitted, unsubmitted and total counts, a
 * WLoadingTopic and deadline fields. No code here keeps the counts consistent with each other.
 */
package com.alreza.coop.wild.vo.fe.train;

import com.alreza.util.element.interact.topic.WLoadingTopic;

public class WTeacherHomework {

	public long clzz;
	public String clzzName;
	public String clzzPic;
	public long homework;// wid
	public String pulishTs;
	
	public int unCorrectCnt;//未批改
	public int unSubmitCnt;//未提交
	public int totalCnt;//全部
	
	public WLoadingTopic topic;
	public int correctCnt;
	public int submitCnt;
	public boolean isOvertime;
	public String submitEndTs;
	/**
	 * Boxed Long, so it may be null, unlike the primitive compareTs in WKidNtClzz.
	 */
	public Long compareTs;
	
	
}
