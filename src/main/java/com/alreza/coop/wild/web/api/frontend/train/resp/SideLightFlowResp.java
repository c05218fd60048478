/*
 * Response pairing a year and a month, both kept as strings, with a list of WSideLightTopic
 * entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.gate.WSideLightTopic;

import java.util.List;

/**
 * 花絮列表
 */
public class SideLightFlowResp extends JMerResp {
	public String year;

	// month
	public String month;

	public List<WSideLightTopic> sidelights;
}
