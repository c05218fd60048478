/*
 * Leave entry with three long ids declared together, plus class, day, lesson and leave type values
 * and a cancelable flag.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WLeaveHistory {

	public long sid,kid,clzz;
	public String clzzName;
	public String day;
	public long lesson;// 上第几节课
	public String lessonCnterStr;//第几课时
	public int clzzOrder;// 当前课次
	public int leaveType;
	public String leaveTypeStr;
	public boolean cancelable;
	
}
