/*
 * Response returning a JSON payload as one raw string named respJson.
 */
package com.alreza.coop.wild.web.api.frontend.jsbridge.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class PostJsonNesp extends JMerResp {

    public String respJson;
}
