/*
 * Request for the teacher's day lessons, by dayStr and role.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/***
 * 老师日课表数据
 */
public class TeacherDayLessonReq extends JMerReq {
	public String dayStr, role;
}
