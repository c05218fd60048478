/*
 * Response to a refund application, with a tryReflesh flag and success tips text.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class RefundApplyResp extends JMerResp {
    public boolean tryReflesh;
    public String successTips;
}
