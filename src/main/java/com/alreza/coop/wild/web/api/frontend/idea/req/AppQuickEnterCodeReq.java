/*
 * Bundles a mobile string with imnCode and imnUrl, so all three arrive in one request.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 
 * 发送手机验证码
 * 
 */
public class AppQuickEnterCodeReq extends JMerReq {
    public String mobile;
    public String imnCode;   // 图片验证码
    public String imnUrl;
}
