/*
 * Empty request class; JMerReq supplies everything it carries.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class DeleIndexPageReq extends JMerReq {

}
