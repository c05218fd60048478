/*
 * Carries a long clzz and a message string; clzz defaults to zero.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class PlanUMerMsgReq extends JMerReq {
	public long clzz;
	public String message;
}
