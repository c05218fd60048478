/*
 * Empty JMerReq subclass whose only content is whatever the base defines.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MinePageInfoReq extends JMerReq {
}
