/*
 * Request for a guardian's homework timeline, keyed by year and month.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 家长作业时间轴 */
public class GuardianHomeworkReq extends JMerReq {
	public String year, month;
}
