/*
 * Response that returns a list of WMpCategory entries in cats.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WMpCategory;

import java.util.List;

public class WMpCategoryResp extends JMerResp {
	public List<WMpCategory> cats;
}
