package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 
 * 游客模式登录
 * 
 */
public class CyTouristLoginReq extends JMerReq {
}
