/*
 * Request for a sign-in table of one lesson in a clzz, under a role.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师已选课程的签到表 */
public class NtSignInTableReq extends JMerReq {
	public long clzz, lesson;
	public String role;
}
