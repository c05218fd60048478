/*
 * Response with the same four fields, names and types as AppQuickLoginResp, so code that fills or
 * reads one of them can use the same field names for the other.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.coop.wild.vo.fe.idea.WAppUpgrade;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;

/** 微信登录结果
 */
public class AppWxLoginResp extends JMerResp {
    public WContinuesToken token; // 本次持续令牌
    public WMerUserInfo userInfo; // 用户信息
    public WAppUpgrade upgradeInfo; // APP/INSTALL升级包
    public String uses;
}
