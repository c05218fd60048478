/*
 * Response pairing a WMerUserInfo with an isCyAdmin flag that defaults to false.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class MerUserInfoResp extends JMerResp {
	public boolean isCyAdmin; 
	public WMerUserInfo info;
}
