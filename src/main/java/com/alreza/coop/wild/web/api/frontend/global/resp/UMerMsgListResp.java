/*
 * Returns msgs as a list of WUMerMsg, the same element type that MyUMsgPlanListResp uses.
 */
package com.alreza.coop.wild.web.api.frontend.global.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;

import java.util.List;

public class UMerMsgListResp extends JMerResp {
	public List<WUMerMsg> msgs;
}
