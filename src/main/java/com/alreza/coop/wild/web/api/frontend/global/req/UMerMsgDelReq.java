/*
 * Carries mids as a List of boxed Long values, so entries may be null.
 */
package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

import java.util.List;

public class UMerMsgDelReq extends JMerReq {
	public List<Long> mids;
}
