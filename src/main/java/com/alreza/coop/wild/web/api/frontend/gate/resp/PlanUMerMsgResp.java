/*
 * Declares no fields; the reply carries only what JMerResp defines.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class PlanUMerMsgResp extends JMerResp {
}
