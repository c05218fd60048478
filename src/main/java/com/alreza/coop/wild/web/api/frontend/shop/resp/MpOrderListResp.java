/*
 * Response that returns a list of WMpOrder entries together with the cat string it was filtered
 * by.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;

import java.util.List;

public class MpOrderListResp extends JMerResp {
    public String cat;
    public List<WMpOrder> orderList;
}
