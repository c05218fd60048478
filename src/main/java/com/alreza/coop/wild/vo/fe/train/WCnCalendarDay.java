/*
 * One calendar cell holding its day number text, a ymd string and three flags, listed in
 * WCnCalendarWeek.days.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WCnCalendarDay {

	public String num;
	public String ymd;
	public boolean hasEvent;
	public boolean otherMonth;
	public boolean selected;
}
