package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 校管主页 */
public class SchoolMasterMainPageInfoReq extends JMerReq {
}
