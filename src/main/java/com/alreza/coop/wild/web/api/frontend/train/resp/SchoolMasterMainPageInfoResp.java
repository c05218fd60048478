/*
 * Response with the same fields as AreaSchoolMasterMainPageInfoResp: user info, unread count, and
 * school text and id.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class SchoolMasterMainPageInfoResp extends JMerResp {
	public WMerUserInfo info;

	public int statUnReadMsgCnt;
	
	public String schoolStr;
	
	public long school;
}
