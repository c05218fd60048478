/*
 * Carries a deviceToken string together with the WAppEnvironment type that the login requests also
 * send.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;

public class TokenReportReq extends JMerReq {
    public String deviceToken;
    public WAppEnvironment env;
}
