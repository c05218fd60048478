/*
 * Cart sync request that sends one ShopCarInfo in a field spelled shoppingCard.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;

public class ShopCarSyncReq extends JMerReq {
    public ShopCarInfo shoppingCard;
}
