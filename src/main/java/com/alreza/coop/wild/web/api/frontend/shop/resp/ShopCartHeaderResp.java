/*
 * Response that returns the shop cart header labels as a list of strings.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

import java.util.List;

public class ShopCartHeaderResp extends JMerResp {
	public List<String> labels;
}
