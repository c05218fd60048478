/*
 * Request for the lesson options belonging to one teacher clzz.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师班级对应的课程列表 */
public class TeacherClzzLessonOptReq extends JMerReq {
	public long clzz;
}
