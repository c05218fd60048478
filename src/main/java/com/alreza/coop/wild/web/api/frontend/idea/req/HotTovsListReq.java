package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 
 * 热门文章
 * 
 */
public class HotTovsListReq extends JMerReq {
	
}
