/*
 * Request for kid calendar data by year and month, or for today only.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class KidCalendarReq extends JMerReq {
	public String year, month;
	public boolean justToday;
}
