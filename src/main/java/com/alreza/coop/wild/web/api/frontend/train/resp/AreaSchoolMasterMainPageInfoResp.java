/*
 * Response holding user info, an unread message count, and the school given both as text and as a
 * numeric id.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class AreaSchoolMasterMainPageInfoResp extends JMerResp {
	public WMerUserInfo info;

	public int statUnReadMsgCnt;
	
	public String schoolStr;
	
	public long school;
}
