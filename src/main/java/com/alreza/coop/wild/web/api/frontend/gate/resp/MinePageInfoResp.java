/*
 * Carries the same isCyAdmin flag and WMerUserInfo as MerUserInfoResp, plus a WDeleMinePageExt in
 * deleAppExt.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WDeleMinePageExt;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class MinePageInfoResp extends JMerResp {
	public boolean isCyAdmin;
	public WMerUserInfo info;
	public WDeleMinePageExt deleAppExt;
}
