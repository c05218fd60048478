/*
 * Request carrying two strings, lv and msg, for printing a log line.
 */
package com.alreza.coop.wild.web.api.frontend.jsbridge.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class LogPrintNeq extends JMerReq {
    public String lv;
    public String msg;
}
