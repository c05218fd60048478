/*
 * Request for the clzz filter list of published homework, by role.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 我发布的作业，班级过滤 */
public class TeacherClzzesReq extends JMerReq {
	public String role;
}
