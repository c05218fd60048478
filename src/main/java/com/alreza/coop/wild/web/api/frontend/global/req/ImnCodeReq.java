package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 
 * 获取图片验证码
 * 
 */
public class ImnCodeReq extends JMerReq {
}
