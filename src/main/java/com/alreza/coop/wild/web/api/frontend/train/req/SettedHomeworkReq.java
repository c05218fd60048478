/*
 * Request for the details of a set homework, keyed by homework id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 布置的作业详情 */
public class SettedHomeworkReq extends JMerReq {
	public long homework;// 作业持久化id
}
