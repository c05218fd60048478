/*
 * Response type that adds no fields and carries only what JMerResp itself holds.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class AppQuickEnterCodeResp extends JMerResp {

}
