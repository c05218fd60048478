/*
 * Response for a kid's calendar: the kid itself, the selected day as a string, and one month of
 * calendar data.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarMonth;
import com.alreza.coop.wild.vo.fe.train.WKid;

public class KidCalendarResp extends JMerResp {
	// 孩子信息
	public WKid specifyKid;

	// 选择日期
	public String selectedDay;

	// 日历月份数据
	public WCnCalendarMonth month;
}
