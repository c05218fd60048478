/*
 * Request that sets the school master's current school by id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class SchoolMasterSetCurSchoolReq extends JMerReq {
	public long schoolId;
}
