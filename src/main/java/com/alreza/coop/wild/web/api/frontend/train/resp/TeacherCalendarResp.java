/*
 * Response with the selected day as a string and one month of calendar data, like KidCalendarResp
 * but without a kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarMonth;

public class TeacherCalendarResp extends JMerResp {
	// 选择日期
	public String selectedDay;

	// 日历月份数据
	public WCnCalendarMonth month;
}
