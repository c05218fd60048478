/*
 * Request for the granted and received sidelight flow, filtered by role, year and month.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 授权、被授权旁批
 */
public class SideLightFlowReq extends JMerReq {
	public String role;
	public String year, month;
}
