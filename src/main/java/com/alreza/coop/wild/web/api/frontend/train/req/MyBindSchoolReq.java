/*
 * Request for all schools bound by the caller under a role.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 自己绑定的全部学校 */
public class MyBindSchoolReq extends JMerReq {
	public String role;
}
