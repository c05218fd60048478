/*
 * Runs the login screen. It loads the login configuration before entry, links the user agreement
 * page, and signs in through WeChat. A button tap hides the button, shows a loading dialog and
 * asks the social SDK for WeChat account data. That data, with device and screen details, goes to
 * the server in a login request. A failure calls unblock and shows the button again. A forced
 * upgrade opens the upgrade page instead of logging in. An optional upgrade asks the user first.
 * Otherwise the session uid, uses and token are stored and LoginRedirector picks the home screen.
 */
package com.alreza.dolearn.flow.login.screen;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.CyPageHelper;
import com.alreza.android.util.DeviceUtil;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;
import com.alreza.coop.wild.web.api.frontend.idea.req.AppWxLoginReq;
import com.alreza.coop.wild.web.api.frontend.idea.req.LoginConfigReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.AppWxLoginResp;
import com.alreza.coop.wild.web.api.frontend.idea.resp.LoginConfigResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class LoginMainActivity extends BaseActivity {

    private LinearLayout app_protocol;

    /**
     * Looked up in onEnter, which runs before its click listener is attached, so normalAppLogin
     * never sees it unset.
     */
    private Button wxLoginBtn;
    // 普通APP操作入口。
    public View.OnClickListener normalAppLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hidden while a request is in flight, so a second tap cannot start another login;
            // every failure path shows it again.
            wxLoginBtn.setVisibility(View.INVISIBLE);
            showLoadingDialog("授权登录中");
            UMShareAPI.get(LoginMainActivity.this).getPlatformInfo(LoginMainActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                    StringBuilder sb = new StringBuilder();
                    //获取微信授权信息
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        sb.append(key);
                        sb.append(" : ");
                        sb.append(map.get(key));
                        sb.append("\n");
                    }
                    AppWxLoginReq reqParam = new AppWxLoginReq();
                    reqParam.openid = map.get("openid");
                    reqParam.unionid = map.get("unionid");
                    reqParam.access_token = map.get("access_token");
                    // The SDK value is read as an absolute time in epoch seconds and sent as
                    // seconds remaining. A value 7200 seconds ahead of the current clock gives
                    // 7200.
                    reqParam.expires_in = (int) (Long.parseLong(map.get("expires_in")) - System.currentTimeMillis() / 1000);
                    // The refresh token is read under the key refreshToken, unlike the snake_case
                    // keys read above.
                    reqParam.refresh_token = map.get("refreshToken");
                    reqParam.env = new WAppEnvironment();
                    reqParam.env.stage = "release";
                    reqParam.env.device = "android";
                    reqParam.env.deviceId = DeviceUtil.getDeviceId();
                    reqParam.env.deviceModel = Build.MODEL;
                    reqParam.env.version = DeviceUtil.getVersion().second;
                    reqParam.env.systemName = Build.BRAND + "|" + Build.VERSION.RELEASE;

                    // The screen resolution is measured on the current display and sent with the
                    // login environment.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    reqParam.env.reso_w = dm.widthPixels;
                    reqParam.env.reso_h = dm.heightPixels;
                    Netty.sendReq(reqParam).done(new NtResolve<AppWxLoginResp>() {
                        @Override
                        public void resolve(final AppWxLoginResp resp, NettyTask task) {
                            // A login error ends the attempt on this screen: the dialog is
                            // released, the button comes back and the server message is shown.
                            if (resp.retCode != 0) {
                                getHandlerSupport().unblock();
                                wxLoginBtn.setVisibility(View.VISIBLE);
                                WinToast.toast(LoginMainActivity.this, resp.retMsg);
                                return;
                            }

                            if (resp.upgradeInfo != null) {
                                // A forced upgrade skips the session setup and closes this screen,
                                // so the user can only reach the upgrade page.
                                if (resp.upgradeInfo.forceUpdate) {
                                    getHandlerSupport().unblock();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", resp.upgradeInfo.upgradePageUrl);
                                    Intent intent = new Intent(LoginMainActivity.this, CypageActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    getHandlerSupport().unblock();
                                    new AlertView.Builder().setContext(LoginMainActivity.this)
                                            .setStyle(AlertView.Style.Alert)
                                            .setCancelText("暂不更新")
                                            .setOthers(new String[]{"现在更新"})
                                            .setTitle(resp.upgradeInfo.upgradeTitle)
                                            .setMessage(resp.upgradeInfo.upgradeTips)
                                            .setOnItemClickListener(new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    Logger.w("position : %d", position);
                                                    // Position 0 is the first of the other buttons, the
                                                    // update-now choice. Any other position continues
                                                    // the login as if no upgrade were offered.
                                                    if (position == 0) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("url", resp.upgradeInfo.upgradePageUrl);
                                                        Intent intent = new Intent(LoginMainActivity.this, CypageActivity.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        // The session pair and passport must be set before
                                                        // toLoginMain, because its role request follows the
                                                        // new login.
                                                        AppManager.setSessionPair(new Pair<>(resp.userInfo.uid, resp.uses));
                                                        AppManager.resetPassport(resp.token);
                                                        LoginRedirector.toLoginMain(LoginMainActivity.this);
                                                    }
                                                }
                                            }).build().show();
                                }
                            } else {
                                getHandlerSupport().unblock();
                                // Same order as the optional-upgrade path: store the session and
                                // token, then ask LoginRedirector for the role and home screen.
                                AppManager.setSessionPair(new Pair<>(resp.userInfo.uid, resp.uses));
                                AppManager.resetPassport(resp.token);
                                LoginRedirector.toLoginMain(LoginMainActivity.this);
                            }
                        }
                    }, new NtReject() {
                        @Override
                        public void reject(String message, Exception exception, NettyTask task) {
                            // A network failure only restores the button, with no message shown.
                            getHandlerSupport().unblock();
                            wxLoginBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                    // Each SDK exit path, whether success, error or cancel, calls unblock and
                    // restores the button; onStart only marks the beginning.
                    getHandlerSupport().unblock();
                    wxLoginBtn.setVisibility(View.VISIBLE);
                    Logger.w("错误" + throwable.getMessage());
                    WinToast.toast(getApplicationContext(), throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int action) {
                    getHandlerSupport().unblock();
                    wxLoginBtn.setVisibility(View.VISIBLE);
                    Logger.w("用户已取消");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before super.onCreate and setContentView, so the views inflated afterwards are
        // handled by the library.
        BackgroundLibrary.inject(this); //注意别忘了添加这句
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        // Keeps the screen on while this screen is showing, so a long authorisation does not let
        // the display sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app_protocol = findViewById(R.id.app_protocol);
    }

    @Override
    protected NettyTask onPreload() {
        LoginConfigReq loginConfigReq = new LoginConfigReq();
        loginConfigReq.clntVersion = DeviceUtil.getVersion().second;
        return Netty.sendReq(loginConfigReq);
    }

    @Override
    protected void onEnter() {
        // The cast assumes preLoadResp holds the reply to the LoginConfigReq from onPreload.
        // Storing it on the application lets the agreement click and later screens read
        // webProtocol.
        DeleApplication.getApp().loginConfig = (LoginConfigResp) preLoadResp;
        wxLoginBtn = (Button) findViewById(R.id.wx_login_btn);
        //用户协议点击事件
        app_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is read at click time from the stored config rather than copied here.
                Bundle bundle = CyPageHelper.getCyPageBundle(DeleApplication.getApp().loginConfig.webProtocol);
                Intent intent = new Intent(LoginMainActivity.this, CypageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //微信登录按钮事件
        wxLoginBtn.setOnClickListener(normalAppLogin);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the social SDK, which needs it to finish the WeChat
        // authorisation and call the listener in normalAppLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
