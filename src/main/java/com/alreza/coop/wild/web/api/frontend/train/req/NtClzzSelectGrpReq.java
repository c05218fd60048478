package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师可选班级 */
public class NtClzzSelectGrpReq extends JMerReq {
}
