/*
 * Field-less request; only JMerReq's content goes with it.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class VdClzzListReq extends JMerReq {
	
}
