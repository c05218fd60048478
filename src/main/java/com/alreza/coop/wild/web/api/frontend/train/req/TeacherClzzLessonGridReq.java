/*
 * Request for a recent lesson grid for a clzz, under a role.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 布置作业，一个近期的课程表 */
public class TeacherClzzLessonGridReq extends JMerReq {
	public String role;
	public long clzz;
}
