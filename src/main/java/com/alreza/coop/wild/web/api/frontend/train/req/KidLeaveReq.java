/*
 * Request for a kid's leave in one clzz, covering a list of lesson ids.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

import java.util.List;

/** 学生请假 */
public class KidLeaveReq extends JMerReq {

	public long kid, clzz;
	public List<Long> lessons;
}
