/*
 * Request to delete a sidelight, identified by its sidelight id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 删除旁批 */
public class DelSideLightReq extends JMerReq {
    public long sidelight;
}
