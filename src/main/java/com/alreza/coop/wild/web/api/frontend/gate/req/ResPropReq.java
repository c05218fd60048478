/*
 * Carries a rids array of longs, which is null until a sender assigns one.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class ResPropReq extends JMerReq {
	public long[] rids; 
}
