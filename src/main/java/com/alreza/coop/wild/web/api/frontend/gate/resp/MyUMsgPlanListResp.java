/*
 * Its only field is a list of WUMerMsg, the element type UMerMsgListResp also uses.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;

import java.util.List;

public class MyUMsgPlanListResp extends JMerResp {
	public List<WUMerMsg> msgs;
}
