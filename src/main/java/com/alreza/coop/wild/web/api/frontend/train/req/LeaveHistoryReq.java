/*
 * Request for a kid's leave history, keyed by kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class LeaveHistoryReq extends JMerReq {
	public long kid;
}
