/*
 * Builds a developer menu screen inside the base class's topContentView and wires each button to
 * open a demo screen. Two buttons instead open the Matisse picker, one for a single cropped image
 * and one for a single video. The pick comes back through onActivityResult, which tells the two
 * apart by request code. It uploads the file with Netty.uploadFile while the handler support is
 * blocked. Either upload callback unblocks it and shows a toast on whichever BaseActivity is
 * current at that moment.
 */
package com.alreza.dolearn.flow.developer.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.Netty;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_recorder.cn_video_recorder.VideoRecorderMainActivity;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_share.screen.HomeworkShareActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealListTestActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealMainTest;
import com.alreza.dolearn.test_flow.push_notification.screen.PushNotificationDemo;
import com.alreza.dolearn.test_flow.zh_demo_main.screen.ZhDemoActivity;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnImage;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnVideo;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnVoice;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeRemote0Activity;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeSimpleActivity;
import com.alreza.dolearn.test_flow.zr_test_video_player.SimpleVideoPlayerActivity;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.orhanobut.logger.Logger;

import java.util.List;

public class DeveloperActivity extends BaseActivity {
    /**
     * These request codes link each picker launch to its branch in onActivityResult, so the two
     * values must stay different from each other for the switch to route results correctly.
     */
    public static final int REQUEST_CODE_IMG_CHOOSE = 289;
    public static final int REQUEST_CODE_VIDEO_CHOOSE = 290;

    private LinearLayout testLayout;

    private Button testCnImage;
    private Button testCnVideo;
    private Button testCnVoice;

    private Button uploadFileBtn;
    private Button uploadVideoBtn;
    private Button wxLoginBtn;
    private Button testZhDemo;

    private Button videoRecorderBaseDemo;
    private Button homeworkShareDemo;
    private Button oatmealPlayer;
    private Button oatmealPlayerList;
    private Button testSimpleVideaPlayer;
    private Button jsBridgeSimple;
    private Button removeJsb;
    private Button pushNotificationDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the topContentView container supplied by BaseActivity. All
        // findViewById calls below search that container, so they must run after this inflate or
        // they find nothing.
        LayoutInflater.from(this).inflate(R.layout.activity_developer, topContentView);

        // Keeps the display awake for as long as this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        testLayout = topContentView.findViewById(R.id.zr_test_layout);
        uploadFileBtn = topContentView.findViewById(R.id.uploadFileBtn);
        testSimpleVideaPlayer = topContentView.findViewById(R.id.testSimpleVideaPlayer);
        testSimpleVideaPlayer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Bundle is empty, so the target screen starts with no extras; add
                        // values here if that screen ever needs input.
                        Bundle mBundle = new Bundle();
                        Intent mIntent = new Intent(DeveloperActivity.this, SimpleVideoPlayerActivity.class);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
        );

        removeJsb = topContentView.findViewById(R.id.removeJsb);
        removeJsb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(TestJsBridgeRemote0Activity.class);
                    }
                });

        // Image picker: at most one item, camera capture offered, cropping on, with thumbnails
        // loaded through CyGlideEngine. Because cropping is enabled, the result branch reads the
        // crop path rather than the selection list.
        uploadFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.w("to upload img now");
                Matisse.from(DeveloperActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .isCrop(true)
                        .imageEngine(new CyGlideEngine())
                        .forResult(REQUEST_CODE_IMG_CHOOSE);
            }
        });

        uploadVideoBtn = topContentView.findViewById(R.id.uploadVideoBtn);
        // Video picker: at most one item, camera capture allowed, no cropping. The result
        // therefore arrives as a selection path list, which the REQUEST_CODE_VIDEO_CHOOSE branch
        // reads.
        uploadVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.w("to upload img now");
                Matisse.from(DeveloperActivity.this)
                        .choose(MimeType.ofVideo())
                        .capture(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .imageEngine(new CyGlideEngine())
                        .forResult(REQUEST_CODE_VIDEO_CHOOSE);
            }
        });

        testZhDemo = topContentView.findViewById(R.id.testZhDemo);
        testZhDemo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        Intent mIntent = new Intent(DeveloperActivity.this, ZhDemoActivity.class);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
        );

        // cn
        testCnImage = topContentView.findViewById(R.id.cnImageDemo);
        testCnImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        Intent mIntent = new Intent(DeveloperActivity.this, ZrDemoCnImage.class);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
        );

        testCnVideo = topContentView.findViewById(R.id.cnVideoDemo);
        testCnVideo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ZrDemoCnVideo.class);
                    }
                }
        );

        testCnVoice = topContentView.findViewById(R.id.cnVoiceDemo);
        testCnVoice.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ZrDemoCnVoice.class);
                    }
                }
        );

        videoRecorderBaseDemo = topContentView.findViewById(R.id.videoRecorderBaseDemo);
        videoRecorderBaseDemo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(VideoRecorderMainActivity.class);
                    }
                });

        homeworkShareDemo = topContentView.findViewById(R.id.homeworkShareDemo);
        homeworkShareDemo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // HomeworkShareActivity receives this id as a long under the key "cid", so
                        // any code reading it there must use the same key and type.
                        bundle.putLong("cid", 765347646775296l); //随便写个默认的
                        openActivity(HomeworkShareActivity.class, bundle);
                    }
                });

        oatmealPlayer = topContentView.findViewById(R.id.oatmealPlayer);
        oatmealPlayer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OatmealMainTest.class);
            }
        });

        oatmealPlayerList = topContentView.findViewById(R.id.oatmealPlayerList);
        oatmealPlayerList.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OatmealListTestActivity.class);
            }
        });

        jsBridgeSimple = topContentView.findViewById(R.id.jsBridgeSimple);
        jsBridgeSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TestJsBridgeSimpleActivity.class);
            }
        });

        pushNotificationDemo = topContentView.findViewById(R.id.pushNotificationDemo);
        pushNotificationDemo.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(PushNotificationDemo.class);
                }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first. Request codes other than the two picker codes
        // match no case below and are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_IMG_CHOOSE: {
                Logger.w("CHOOSE IMG RESULT CODE : %d", resultCode);
                // A cancelled or failed pick gives a code other than RESULT_OK. Breaking out here
                // skips the upload, so block() is never called without a callback to release it.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // With isCrop(true) on the image picker, the file to send is the cropped output,
                // not the originally selected file.
                String cropPath = Matisse.obtainCropResult(data);
                Logger.w("cropPath: %s", cropPath);

                // Blocks the screen before the asynchronous upload starts. Both the resolve and
                // the reject callback call unblock(), so whichever of them runs releases the
                // block.
                getHandlerSupport().block();
                Netty.uploadFile("DevTest", String.valueOf(1001), cropPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String value) {
                        getHandlerSupport().unblock();
                        // The toast goes to whichever BaseActivity AppManager reports as current,
                        // not to this screen, because the user may have left it before the upload
                        // ends. The null check covers the case where no such activity exists.
                        BaseActivity cActivity = AppManager.currentBaseActivity();
                        if (cActivity != null) {
                            cActivity.getHandlerSupport().toast("图片上传成功");
                        }
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String msg, String from) {
                        getHandlerSupport().unblock();
                        // Failures with an empty message only unblock and stay silent; any
                        // non-empty message is shown as a toast.
                        if (!StringUtil.isEmpty(msg)) {
                            BaseActivity cActivity = AppManager.currentBaseActivity();
                            if (cActivity != null) {
                                cActivity.getHandlerSupport().toast(msg);
                            }
                        }
                        return null;
                    }
                });
                break;
            }
            case REQUEST_CODE_VIDEO_CHOOSE: {
                Logger.w("CHOOSE VIDEO RESULT CODE : %d", resultCode);
                if (resultCode != RESULT_OK) {
                    break;
                }
                // maxSelectable(1) in the video picker limits the list to the one chosen path, and
                // get(0) takes that path.
                List<String> returnVideoList = Matisse.obtainSelectPathResult(data);
                String videoPath = returnVideoList.get(0);
                Logger.w("videoPath: %s", videoPath);
                // Same pairing as the image branch: this block is released by unblock() in
                // whichever upload callback runs.
                getHandlerSupport().block();
                Netty.uploadFile("DevTest", String.valueOf(1001), videoPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String value) {
                        getHandlerSupport().unblock();
                        BaseActivity cActivity = AppManager.currentBaseActivity();
                        if (cActivity != null) {
                            cActivity.getHandlerSupport().toast("视频上传成功");
                        }
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String msg, String from) {
                        getHandlerSupport().unblock();
                        if (!StringUtil.isEmpty(msg)) {
                            BaseActivity cActivity = AppManager.currentBaseActivity();
                            if (cActivity != null) {
                                cActivity.getHandlerSupport().toast(msg);
                            }
                        }
                        return null;
                    }
                });
                break;
            }

        }
    }

}
