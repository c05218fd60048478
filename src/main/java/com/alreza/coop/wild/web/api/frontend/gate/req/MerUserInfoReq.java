/*
 * Adds a single loginRole string to the JMerReq base request.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MerUserInfoReq extends JMerReq {
	public String loginRole;
}
