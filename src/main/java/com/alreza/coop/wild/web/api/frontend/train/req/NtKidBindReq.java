/*
 * Request to bind a kid using an archive id and pasw.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class NtKidBindReq extends JMerReq {
	public String archiveId, pasw;
}
