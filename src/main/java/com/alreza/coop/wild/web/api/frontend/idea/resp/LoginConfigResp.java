/*
 * All flags are primitive booleans, so a flag left unset reads as false, meaning disabled, and
 * webProtocol reads as 0.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

/**
 * 获取登录模块相关的客户端配置
 */
public class LoginConfigResp extends JMerResp {
    public long webProtocol;
    public boolean wxEnter; // 微信登录是否启用
    public boolean touristEnter; // 深度游客登录
    public boolean mobileEnter; // 手机验证码登录是否启用
    public boolean forbidBuy; // 深度游客禁止购买课程
}
