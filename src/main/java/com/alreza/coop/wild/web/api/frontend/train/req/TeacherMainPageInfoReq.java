package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师主页 */
public class TeacherMainPageInfoReq extends JMerReq {
}
