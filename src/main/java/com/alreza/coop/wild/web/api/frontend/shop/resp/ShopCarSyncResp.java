/*
 * Response for syncing the shop cart; it declares no fields beyond JMerResp.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class ShopCarSyncResp extends JMerResp {
}
