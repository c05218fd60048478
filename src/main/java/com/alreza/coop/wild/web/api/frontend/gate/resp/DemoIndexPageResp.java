/*
 * Response holding a bannerHeight, a DemoNews in tad, and two DemoAd lists for the top and bottom.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.DemoAd;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;

import java.util.List;

public class DemoIndexPageResp extends JMerResp {
	public int bannerHeight;
	public List<DemoAd> ads;
	/**
	 * A raw List, so its element type is unchecked and readers must cast.
	 */
	public List navs;
	public DemoNews tad;
	public List<DemoAd> bottomAds;

}
