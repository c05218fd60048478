/*
 * Empty response subclass that adds no fields to JMerResp.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class KidLeaveResp extends JMerResp {
}
