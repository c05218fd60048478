/*
 * Request for the teacher's school options; it declares no fields beyond JMerReq.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class TeacherSchoolOptsReq extends JMerReq {
}
