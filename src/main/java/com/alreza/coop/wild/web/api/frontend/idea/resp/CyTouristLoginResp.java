/*
 * Response holding only user info and uses, with no token or upgrade fields.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class CyTouristLoginResp extends JMerResp {

    public WMerUserInfo userInfo; // 用户信息
    public String uses;
}
