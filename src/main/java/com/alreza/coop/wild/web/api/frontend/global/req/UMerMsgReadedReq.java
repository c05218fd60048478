/*
 * Same shape as UMerMsgDelReq: a single List<Long> named mids.
 */
package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

import java.util.List;

public class UMerMsgReadedReq extends JMerReq {
	public List<Long> mids;
}
