/*
 * Request to create a sidelight for a clzz, carrying a title, content text and a list of
 * WCommonTopicUnit entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

/** 创建旁批 */
public class SideLightCreateReq extends JMerReq {
    public long clzz;
    public String title;
    public String content;
    public List<WCommonTopicUnit> units;
}
