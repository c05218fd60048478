/*
 * No fields of its own; only JMerResp content travels back.
 */
package com.alreza.coop.wild.web.api.frontend.global.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class ClntSmsBindResp extends JMerResp {
}
