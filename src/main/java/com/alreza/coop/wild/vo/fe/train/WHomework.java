/*
 * Pairs an id string and name with a long clzz and a WLoadingTopic reference.
 */
package com.alreza.coop.wild.vo.fe.train;

import com.alreza.util.element.interact.topic.WLoadingTopic;

public class WHomework {

	public long clzz;
	public String wid;
	public String name;
	public WLoadingTopic topic;
}
