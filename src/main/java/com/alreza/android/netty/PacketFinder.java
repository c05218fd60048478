/*
 * Derives a response class name from the request's class name and loads it by reflection,
 * returning null whenever the naming pattern or the load fails.
 */
package com.alreza.android.netty;

import com.alreza.android.netty.autoprotocol.JMerReq;

/**
 * 按请求类找返回协议：…frontend.x.req.XxxReq -> …frontend.x.resp.XxxResp，
 * XxxNeq -> XxxNesp。找不到时返回 null。
 */
public class PacketFinder {
    public static Class getExpectedRespClzz(JMerReq req) {
        String name = req.getClass().getName();
        int dot = name.lastIndexOf('.');
        String pkg = name.substring(0, dot);
        String simple = name.substring(dot + 1);
        // Classes outside a package ending in ".req" have no mapping.
        if (!pkg.endsWith(".req")) {
            return null;
        }
        String respName;
        if (simple.endsWith("Req")) {
            respName = simple.substring(0, simple.length() - 3) + "Resp";
        } else if (simple.endsWith("Neq")) {
            respName = simple.substring(0, simple.length() - 3) + "Nesp";
        } else {
            return null;
        }
        try {
            // Drops the four characters ".req". For example, com.a.gate.req.UploadAuthReq becomes
            // com.a.gate.resp.UploadAuthResp.
            return Class.forName(pkg.substring(0, pkg.length() - 4) + ".resp." + respName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
