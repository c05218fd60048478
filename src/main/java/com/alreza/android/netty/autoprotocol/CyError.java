/*
 * Error reply body. Its msgType default, "CyError", is the class simple name that NettyTask
 * compares against. errorCode defaults to -1.
 */
package com.alreza.android.netty.autoprotocol;

public class CyError {
    public String msgType = "CyError";
    public int errorCode = -1;
    public String msg;
    public String rsid;

    public CyError() {
    }

    public CyError(int errorCode, String msg) {
        this();
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
