/*
 * Request to modify a set homework, identified by homework id, replacing its title, content,
 * WCommonTopicUnit list, and publish and end time strings.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

/** 修改作业 */
public class SettedHomeworkModifyReq extends JMerReq {
	public long homework;
	public String title;
	public String content;
	public List<WCommonTopicUnit> units;
	public String publicTs, endTs;
}
