/*
 * Holds one lesson summary, with the day, weekday, start and end times kept as strings.
 */
package com.alreza.coop.wild.vo.be.train;

public class WNtClzzLessonSim {
	
	public int sorder;
	public String contentTitle;
	public long lid;
	public String day;
	public String weekDay;
	public String startTsStr;
	public String contentDetail;
	public String endTsStr;
	public String merchant;
	public long clzz;
	public String remain;
	
}
