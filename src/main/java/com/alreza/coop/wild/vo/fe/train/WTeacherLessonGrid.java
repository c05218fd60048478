/*
 * One grid cell of day strings, a lesson number, a remain string and an isFuture flag.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WTeacherLessonGrid {

	public String remain;// 剩余
	public String day;
	public String fullDay;
	public long lesson;
	public boolean isFuture;
}
