/*
 * Request wrapping a JSON payload as one raw string named reqJson.
 */
package com.alreza.coop.wild.web.api.frontend.jsbridge.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class PostJsonNeq extends JMerReq {

    public String reqJson;
}
