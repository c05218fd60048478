/*
 * Response for a quick login, with a persistent token, user info, an upgrade package and a uses
 * string as public fields; each of them stays null unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.coop.wild.vo.fe.idea.WAppUpgrade;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;

public class AppQuickLoginResp extends JMerResp {
    public WContinuesToken token; // 本次持续令牌
    public WMerUserInfo userInfo; // 用户信息
    public WAppUpgrade upgradeInfo; // APP/INSTALL升级包
    public String uses;
}
