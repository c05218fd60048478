/*
 * Request for teacher calendar data by year, month and role, or for today only.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师求日历数据 */
public class TeacherCalendarReq extends JMerReq {
	public String year, month, role;
	public boolean justToday;
}
