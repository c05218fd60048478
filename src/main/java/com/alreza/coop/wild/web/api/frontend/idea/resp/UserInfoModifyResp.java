/*
 * Response with one WMerUserInfo field, named srvUser rather than userInfo.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;

public class UserInfoModifyResp extends JMerResp {
    public WMerUserInfo srvUser; // 服务端用户信息
}
