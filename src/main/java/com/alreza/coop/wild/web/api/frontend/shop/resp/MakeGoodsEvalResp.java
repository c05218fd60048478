/*
 * Response for making a goods evaluation; it declares no fields beyond JMerResp.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class MakeGoodsEvalResp extends JMerResp {
}
