package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 区域校管(多校管理)主页 */
public class AreaSchoolMasterMainPageInfoReq extends JMerReq {
}
