/*
 * Application class that keeps a static reference to itself, installs the Android log adapter and
 * starts a daemon timer that runs HeartbeatTimerTask every HEARTBEAT_TICK_MS.
 */
package com.alreza.dolearn.app;

import android.app.Application;

import com.alreza.android.fmk.worker.HeartbeatTimerTask;
import com.alreza.coop.wild.web.api.frontend.idea.resp.LoginConfigResp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.Timer;

/**
 * 应用入口：日志、心跳定时器。
 */
public class DeleApplication extends Application {
    /** 心跳检查周期 */
    public static final long HEARTBEAT_TICK_MS = 2000L;

    /**
     * Set in onCreate; null before the application is created.
     */
    private static DeleApplication app;

    /** 登录配置，BlinkActivity / LoginMainActivity 取到后写入 */
    public LoginConfigResp loginConfig = new LoginConfigResp();

    private Timer heartbeatTimer;

    public static DeleApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 是否真的发送由 Netty.isHeartbeatTime() 决定
        heartbeatTimer = new Timer("heartbeat", true);
        // The first run comes one tick after start, then every 2000 ms on the timer's own daemon
        // thread.
        heartbeatTimer.schedule(new HeartbeatTimerTask(), HEARTBEAT_TICK_MS, HEARTBEAT_TICK_MS);
    }

    @Override
    public void onTerminate() {
        heartbeatTimer.cancel();
        super.onTerminate();
    }
}
