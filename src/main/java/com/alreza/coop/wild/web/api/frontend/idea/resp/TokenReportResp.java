/*
 * Response type with no fields of its own beyond those of JMerResp.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class TokenReportResp extends JMerResp {
}
