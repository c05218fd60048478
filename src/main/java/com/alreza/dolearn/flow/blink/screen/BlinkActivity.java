/*
 * Acts as the launch screen that decides whether a stored login can be resumed. With no stored
 * passport, or with a passport but no session pair, it goes straight to the login entrance,
 * clearing the passport in the second case. Otherwise it sends a continue-login request built from
 * the session uid, the passport and a description of the device and screen. A successful reply
 * starts a separate login-config fetch, then either shows an upgrade prompt or saves the refreshed
 * session and token before moving on through LoginRedirector.
 */
package com.alreza.dolearn.flow.blink.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.rdt.PageJumper;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.DeviceUtil;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;
import com.alreza.coop.wild.web.api.frontend.idea.req.ContinuesLoginReq;
import com.alreza.coop.wild.web.api.frontend.idea.req.LoginConfigReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.ContinuesLoginResp;
import com.alreza.coop.wild.web.api.frontend.idea.resp.LoginConfigResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.AppConstants;
import com.alreza.dolearn.app.DeleApplication;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.orhanobut.logger.Logger;

/**
 * 闪光页面
 */
public class BlinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink);

        // Keeps the display awake while this screen waits on the network.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WContinuesToken passport = AppManager.getPassport() ;

        if( passport == null ){ //引导到登陆页面
            Logger.w("No Passport found!");
            startActivity(new Intent(this, AppConstants.LoginEntrance));
            this.finish();
            return ;
        }

        Pair<Long, String> sessionPair = AppManager.getSessionPair();

        if( sessionPair == null ){
            Logger.w("No Session found!");
            // A passport without a matching session cannot be resumed, so it is cleared and the
            // next launch takes the first branch directly.
            AppManager.resetPassport(null);

            startActivity(new Intent(this, AppConstants.LoginEntrance));
            this.finish();
            return ;
        }

        ContinuesLoginReq req = new ContinuesLoginReq() ;
        req.clntUid = sessionPair.first ;
        req.token = passport ;
        req.env = new WAppEnvironment();
        req.env.stage = "release" ;
        req.env.device = "android" ;
        req.env.deviceId = DeviceUtil.getDeviceId() ;
        req.env.deviceModel = Build.MODEL ;
        req.env.version = DeviceUtil.getVersion().second ;
        // Brand and OS release are joined with a pipe; for example, brand B on release R gives
        // "B|R".
        req.env.systemName = Build.BRAND + "|" + Build.VERSION.RELEASE ;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Resolution is reported in raw pixels of the default display, as filled in by getMetrics.
        req.env.reso_w = dm.widthPixels;
        req.env.reso_h = dm.heightPixels;

        Netty.sendReq(req).done(new NtResolve<ContinuesLoginResp>() {
            @Override
            public void resolve(ContinuesLoginResp dat, NettyTask nettyTask) {

                // Any non-zero retCode sends the user to the login screen without clearing the
                // stored passport or session pair.
                if( dat.retCode != 0 ){
                    //登陆失效，引导重新登陆
                    Intent intent = new Intent(BlinkActivity.this,LoginMainActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }

                // This request runs independently of the branches below, and its reply lands on
                // the application object whenever it arrives.
                loadLoginConfig();

                //版本升级提示
                if( dat.upgradeInfo != null ){
                    // A forced update opens the upgrade page in the browser and finishes. It does
                    // not store the session or refresh token from this reply.
                    if( dat.upgradeInfo.forceUpdate ){
                        //强制性更新直接打开更新页面并关闭
                        PageJumper.defaultBrowserOpen(dat.upgradeInfo.upgradePageUrl,BlinkActivity.this);
                        finish();
                    }else{
                        new AlertView.Builder().setContext(BlinkActivity.this)
                                .setStyle(AlertView.Style.Alert)
                                .setCancelText("暂不更新")
                                .setOthers(new String[]{"现在更新"})
                                .setTitle(dat.upgradeInfo.upgradeTitle)
                                .setMessage(dat.upgradeInfo.upgradeTips)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        Logger.w("position : %d",position);
                                        // Position 0 is the single entry passed to setOthers. Any
                                        // other position, including the cancel button, continues
                                        // into the app exactly like the no-upgrade branch.
                                        if( position == 0 ){
                                            PageJumper.defaultBrowserOpen(dat.upgradeInfo.upgradePageUrl,BlinkActivity.this);
                                            finish();
                                        }else{
                                            AppManager.setSessionPair(new Pair<Long,String>(dat.userInfo.uid,dat.uses));
                                            AppManager.resetPassport(dat.refleshToken);
                                            LoginRedirector.toLoginMain(BlinkActivity.this);
                                        }
                                    }
                                })
                                .build()
                                .show();
                    }
                }else{
                    // The session pair becomes (server uid, uses) and the passport is replaced by
                    // the refresh token, so the next launch resumes with the newest credentials.
                    AppManager.setSessionPair(new Pair<Long,String>(dat.userInfo.uid,dat.uses));
                    AppManager.resetPassport(dat.refleshToken);
                    LoginRedirector.toLoginMain(BlinkActivity.this);
                }
            }
        });

    }

    /**
     * Sends the client version and stores the whole reply on DeleApplication.loginConfig. The
     * reply's retCode is not inspected.
     */
    public void loadLoginConfig(){
        LoginConfigReq req = new LoginConfigReq() ;
        req.clntVersion = DeviceUtil.getVersion().second ;

        Netty.sendReq(req).done(new NtResolve<LoginConfigResp>() {
            @Override
            public void resolve(LoginConfigResp dat, NettyTask nettyTask) {
                DeleApplication app = DeleApplication.getApp() ;
                app.loginConfig = dat ;
            }
        });
    }
}
