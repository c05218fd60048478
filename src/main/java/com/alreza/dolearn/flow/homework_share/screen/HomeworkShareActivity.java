/*
 * Shows a homework share card for the channel passed as cid and shares a picture of it. onPreload
 * stores the channel id, and onEnter requests the card data and fills the views. The share button
 * captures the card container to an image file and posts it, with the share text, to WeChat
 * Moments through the Umeng share SDK. respCache links the two steps: it is set only after a
 * successful response, and sharing reads its shareText.
 */
package com.alreza.dolearn.flow.homework_share.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.screen_capture.task.CaptureImgTask;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkShareInfoReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkShareInfoResp;
import com.alreza.dolearn.R;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享作业
 */

public class HomeworkShareActivity extends BaseActivity {
    @Override protected void onJSONReceived(JSONObject jsonObj) { }

    private View shareContainer;

    private ImageView advPic;
    private TextView  kidNameAndClzzName, trainName;
    private TextView  lessonCnterStr, lessonIdxStr;
    private ImageView qrCode;
    private TextView  sentence, shareBtn;

    /**
     * Stays null until a response with retCode 0 arrives, and the share button checks it before
     * sharing.
     */
    private HomeworkShareInfoResp respCache;

    /**
     * Set from the cid option in onPreload; until then it holds -1.
     */
    private long channel = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background library is injected before super.onCreate and the inflate, so it is
        // active when the share layout is built.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_homework_share, topContentView);

        shareContainer = findViewById(R.id.shareContainer);
        advPic = (ImageView) findViewById(R.id.advPic);
        kidNameAndClzzName = (TextView) findViewById(R.id.kidNameAndClzzName);
        trainName = (TextView) findViewById(R.id.trainName);
        lessonCnterStr = (TextView) findViewById(R.id.lessonCnterStr);
        lessonIdxStr = (TextView) findViewById(R.id.lessonIdxStr);
        qrCode = (ImageView) findViewById(R.id.qrCode);
        sentence = (TextView) findViewById(R.id.sentence);
        shareBtn = (TextView) findViewById(R.id.shareBtn);

        setTitle("我要分享");

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to share until the card has loaded.
                if (respCache == null) return;
                captureAndShare();
            }
        });
    }

    /**
     * Runs the capture as an asynchronous task. The "share" hold taken below is released first
     * thing in both the success callback and the failure callback.
     */
    private void captureAndShare() {
        Logger.w("captureAndShare see thread");
        // The hold is keyed "share", and the same key is passed to unMonopolize in both callbacks.
        getHandlerSupport().monopolize("share", "生成分享图", true);
        new CaptureImgTask(shareContainer)
                .done(new CommonResolve() {
                            @Override
                            public CommonTask resolve(String resultJson) {
                                getHandlerSupport().unMonopolize("share");
                                try {
                                    // The capture result is JSON whose filePath field names the
                                    // saved image. A parse error, or any exception while building
                                    // or starting the share, is caught below and shown as a toast
                                    // with the exception message.
                                    JSONObject resultObj = new JSONObject(resultJson);
                                    String fullPath = resultObj.optString("filePath");
                                    // The share targets WeChat Moments only and pairs the captured
                                    // image file with respCache.shareText.
                                    new ShareAction(HomeworkShareActivity.this)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(new UMImage(HomeworkShareActivity.this, new File(fullPath)))
                                            .withText(respCache.shareText)
                                            .setCallback(new UMShareListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {
                                                }

                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {
                                                }
                                            })
                                            .share();
                                } catch (Exception e) {
                                    WinToast.toast(getApplicationContext(), "异常，" + e.getMessage());
                                }
                                return null;
                            }
                        },
                        new CommonReject() {
                            @Override
                            public CommonTask reject(int retCode, String retMsg, String rejectSignal) {
                                getHandlerSupport().unMonopolize("share");
                                // On failure the toast shows the message that the capture task
                                // reported.
                                WinToast.toast(getApplicationContext(), retMsg);
                                return null;
                            }
                        }
                );
    }

    @Override
    protected void onEnter() {
        HomeworkShareInfoReq req = new HomeworkShareInfoReq();
        req.cid = channel;
        // A loading dialog is shown before the request. unblock runs first in the response
        // handler, before the retCode check, so it also happens for error responses.
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<HomeworkShareInfoResp>() {
            @Override
            public void resolve(HomeworkShareInfoResp resp, NettyTask task) {
                getHandlerSupport().unblock();

                // A non-zero retCode shows the server message and leaves respCache and the views
                // untouched.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                respCache = resp;

                sentence.setText(resp.sentence);
                Glide.with(HomeworkShareActivity.this)
                        .load(resp.advPic)
                        .apply(ResConstants.GlideRoundCornerOptions_10)
                        .into(advPic);
                // Both names go on one line joined by " -- ". For example, kidName "Amy" and
                // clzzName "Class 2" give "Amy -- Class 2".
                kidNameAndClzzName.setText(resp.kidName + " -- " + resp.clzzName);
                trainName.setText(resp.trainName);
                lessonCnterStr.setText(resp.lessonCnterStr);
                lessonIdxStr.setText(resp.lessonIdxStr);
                // The QR code is loaded without the rounded-corner options used for the advert
                // picture.
                Glide.with(HomeworkShareActivity.this)
                        .load(resp.qrCodeUrl)
                        .into(qrCode);
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        channel = iOptions.getLong("cid");
        return super.onPreload();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed to UMShareAPI, so the Umeng SDK receives what the platform app
        // returns after a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
