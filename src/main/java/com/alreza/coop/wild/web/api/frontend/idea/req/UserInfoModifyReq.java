/*
 * Sends a WMerUserInfo, the type MerUserInfoResp returns, along with a loginRole string.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class UserInfoModifyReq extends JMerReq {
	public WMerUserInfo info;
	public String loginRole;
}
