/*
 * Extension hung on WGoods.trainExt, carrying capacity, session and remaining-seat counts, student
 * and guardian details and school data. Every date, time and weekday value is stored as an
 * unchecked string.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WGoodsTrainExt {

	public String teachers;
	public int studentMaxCnt; 
	
	public int sessionCnt;

	public String stuName;
	public String stuClzz;
	public String stuGrade;
	public String guardianName;
	public String guardianMobile;
	
	public String dayStart;
	public String dayEnd;
	public String timeStart;
	public String timeEnd;
	
	public String weekdays;
	public String schoolName;
	public String fitsGrades;
	public int restSeat;
}
