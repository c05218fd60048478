/*
 * Request to arrange homework for a clzz and a specified lesson. It carries a title, content text,
 * a list of WCommonTopicUnit entries, and publish and end time strings.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

/** 布置作业 */
public class HomeworkArrangeReq extends JMerReq {
	public long clzz, specifyLesson;
	public String title;
	public String content;
	public List<WCommonTopicUnit> units;
	public String publicTs, endTs;
}
