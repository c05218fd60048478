/*
 * Detail extension holding one teacher slot and two assistant slots, each an id with portrait and
 * name strings. It adds capacity, sessions, school, a date range, two prices, a calculation type,
 * a version number, fit grades and a WNtClzzLessonSim timetable.
 */
package com.alreza.coop.wild.vo.fe.train;

import com.alreza.coop.wild.vo.be.train.WNtClzzLessonSim;

import java.util.List;

public class WNtGoodsDetailExt {
	
	public long teacher;
	public String teacherPortrait;
	public String teacherName;
	
	/**
	 * Slots A and B share one layout; an unset slot keeps id 0 and null strings.
	 */
	public long assistTeacherA;
	public String assistTeacherAPortrait;
	public String assistTeacherAName;
	
	
	public long assistTeacherB;
	public String assistTeacherBPortrait;
	public String assistTeacherBName;
	
	public int studentMaxCnt; 
	public int sessionCnt;
	//公立私立
	public String schoolLabel;
	public String schoolName;
	public String dayStart;
	public String dayEnd;
	public int priceTotalInFen;
	public int priceAddonInFen;
	
	public int calcType;// 1:确定时间，2:确定排课总数
	
	public int ntVersion;
	public List<String> fitsGrades;
	public List<WNtClzzLessonSim> timetable;
}
