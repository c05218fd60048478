/*
 * Adds a role string, which stays null unless the sender sets it.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MyUMsgPlanListReq extends JMerReq {
    public String role;
}
