/*
 * Response type that adds no fields beyond those of JMerResp.
 */
package com.alreza.coop.wild.web.api.frontend.jsbridge.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class LogPrintNesp extends JMerResp {
}
