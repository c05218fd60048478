/*
 * Request for the homework share info, keyed by the cid field.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 作业分享引导意见 */
public class HomeworkShareInfoReq extends JMerReq {
	public long cid;
}
