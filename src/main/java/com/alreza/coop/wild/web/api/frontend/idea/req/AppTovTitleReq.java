/*
 * Carries a single long aid, which is zero when not set.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 
 * 文章内部的标题
 * 
 */
public class AppTovTitleReq extends JMerReq {
	public long aid;
}
