/*
 * Adds one keyword string, which is null when the sender leaves it unset.
 */
package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class UMerMsgListReq extends JMerReq {
	public String keyword;  
}
