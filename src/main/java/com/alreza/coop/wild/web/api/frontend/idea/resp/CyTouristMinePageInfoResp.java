/*
 * Response pairing a WDeleMinePageExt with user info; the user info field is named info, not
 * userInfo.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WDeleMinePageExt;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class CyTouristMinePageInfoResp extends JMerResp {

    public WDeleMinePageExt deleAppExt;
    public WMerUserInfo info; // 用户信息
}
