package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 作业详情 */
public class HomeworkDetailReq extends JMerReq {
	/**
	 * A long here, unlike the String channel in HomeworkAuditReq.
	 */
	public long channel;// 数据频道
	public String role;// 学生 or 家长 or 老师
}
