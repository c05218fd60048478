/*
 * Pairs a long clntUid with a WContinuesToken and a WAppEnvironment; clntUid is zero and both
 * objects null until set.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;

/**
 * 
 * 延续,无痛登录
 * 
 */
public class ContinuesLoginReq extends JMerReq {
    public long clntUid;
    public WContinuesToken token;
    public WAppEnvironment env;
}
