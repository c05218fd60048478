/*
 * Request that submits a sign-in table for a lesson and spu under a role. Class members are split
 * into three lists: done, not done, and on leave.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;

import java.util.List;

public class NtSignInTableSubmitReq extends JMerReq {
	// 已完成学生名单
	public List<WTrClassMember> done;
	// 未完成学生名单
	public List<WTrClassMember> unDone;
	// 请假学生名单
	public List<WTrClassMember> leave;
	public long lesson, spu;
	public String role;
}
