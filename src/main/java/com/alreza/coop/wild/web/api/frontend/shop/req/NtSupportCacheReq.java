/*
 * Request carrying a latitude and longitude pair as doubles, both 0.0 when unset.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class NtSupportCacheReq extends JMerReq {
    public double latitude;
    public double longitude;
}
