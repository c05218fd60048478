/*
 * On each timer tick, sends a heartbeat request through Netty only when Netty.isHeartbeatTime()
 * reports one is due; the reply is ignored, so any response content changes nothing here.
 */
package com.alreza.android.fmk.worker;

import com.alreza.android.netty.Netty;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.web.api.frontend.global.req.CHBReq;

import java.util.TimerTask;

public class HeartbeatTimerTask extends TimerTask {

    @Override
    public void run() {
        if(Netty.isHeartbeatTime()){
            Netty.sendReq(new CHBReq()).done(new NtResolve() {
                @Override
                public void resolve(JMerResp msg, NettyTask task) {
                    //不做处理
                }
            });
        }
    }
}
