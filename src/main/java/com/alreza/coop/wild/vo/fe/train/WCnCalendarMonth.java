package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WCnCalendarMonth {

	/**
	 * year and month are strings, so no numeric range is enforced here.
	 */
	public String year;
	public String month;
	/**
	 * if we got event on first or last week,maybe we should remove those
	 * sequences
	 */
	public List<WCnCalendarWeek> weeks;
}
