/*
 * Groups WHomeworkChannel entries under a day and weekday string; the list is null until assigned.
 */
package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WDayHomeworkChannel {

	public String day;
	public String weekday;
	public List<WHomeworkChannel> hws;
}
