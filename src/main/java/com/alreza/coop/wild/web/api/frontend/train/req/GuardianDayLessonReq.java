/*
 * Request for a guardian's day lessons, keyed by the dayStr string.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 家长日课表 */
public class GuardianDayLessonReq extends JMerReq {
	public String dayStr;
}
