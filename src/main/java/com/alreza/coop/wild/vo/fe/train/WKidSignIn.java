package com.alreza.coop.wild.vo.fe.train;

public class WKidSignIn {

	public long lesson;
	public String day;//短日期
	public String fullDay;// 全日期 如 yyyy-MM-dd
	public String remain;
	/**
	 * status has no range check here and defaults to 0 when unset.
	 */
	public int status;
	public boolean isFuture;
	public int leaveType;//0 表示未请假
}
