/*
 * Wraps a list of WCnCalendarDay cells; WCnCalendarMonth holds a list of these as its weeks.
 */
package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WCnCalendarWeek {

	public List<WCnCalendarDay> days;
}
