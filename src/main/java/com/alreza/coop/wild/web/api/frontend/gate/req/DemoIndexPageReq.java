/*
 * Field-less request; it carries only what JMerReq itself defines.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class DemoIndexPageReq extends JMerReq {
}
