/*
 * Request to create a kid with a name and a grade id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class NtKidCreateReq extends JMerReq {
	public String kidName;
	public long grade;
}
