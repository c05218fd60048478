/*
 * Response holding user info and an unread message count, without the school fields the school
 * master responses carry.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class TeacherMainPageInfoResp extends JMerResp {
	public WMerUserInfo info;

	public int statUnReadMsgCnt;
}
