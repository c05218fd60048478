/*
 * Request to cancel a leave, identified by the sid field.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 取消请假 */
public class CancelLeaveReq extends JMerReq {
	public long sid;
}
