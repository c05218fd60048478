/*
 * Declares no fields, so the request carries only JMerReq's own content.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class DemoStartPicsReq extends JMerReq {
}
