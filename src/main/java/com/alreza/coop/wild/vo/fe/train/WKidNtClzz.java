/*
 * Record linking a kid to a school and class, with display labels, teacher strings, a day range
 * and status text. compareTs is a primitive long, so an unset value reads as 0, not null.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WKidNtClzz {

	public String schoolLabel;
	public String schoolName;
	public String clzzName;// 班级
	public String gradeStr;// 年级
	public int sessonCnt;// 课时总数
	public String clzzIcon;
	public long school;
	public long clzz;
	public long compareTs;
	public String teacherStr;
	public String assistTeachersStr;
	public String startDay;
	public String endDay;
	
	public long kid;
	public String kidName;
	
	public String statusStr;
}
