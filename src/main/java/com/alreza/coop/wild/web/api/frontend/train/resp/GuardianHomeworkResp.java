/*
 * Response pairing a year and a month, both kept as strings, with a list of WDayHomeworkChannel
 * entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WDayHomeworkChannel;

import java.util.List;

public class GuardianHomeworkResp extends JMerResp {
	public String year;

	public String month;

	public List<WDayHomeworkChannel> dhws;
}
