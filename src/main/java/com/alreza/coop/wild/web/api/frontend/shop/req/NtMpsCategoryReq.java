/*
 * Request with five string filters; any filter left unset is null rather than an empty string.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class NtMpsCategoryReq extends JMerReq {

    public String channel;
    public String category;
    public String grade;  //年级名称
    public String quarter; //季节
    public String school;
}
