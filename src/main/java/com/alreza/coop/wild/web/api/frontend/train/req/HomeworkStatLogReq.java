/*
 * Request for homework statistics, scoped by clzz and kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 作业统计分析(错题本) */
public class HomeworkStatLogReq extends JMerReq {
	public long clzz, kid;
}
