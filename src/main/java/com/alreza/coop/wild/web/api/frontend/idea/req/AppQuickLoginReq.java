/*
 * Carries mobile and checkCode together with a WAppEnvironment, the same env type the other login
 * requests send.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;

/**
 * 
 * 手机号快速登录
 * 
 */
public class AppQuickLoginReq extends JMerReq {
    public String mobile;
    public String checkCode;
    public WAppEnvironment env;
}
