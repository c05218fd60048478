/*
 * Groups WTeacherHomework entries under day and weekday strings, in the same shape as
 * WDayHomeworkChannel.
 */
package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WTeacherDayHomework {

	public String day;
	public String weekday;
	public List<WTeacherHomework> hws;
}
