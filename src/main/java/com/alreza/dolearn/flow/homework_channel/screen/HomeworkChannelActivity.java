/*
 * Shows one homework channel, identified by the cid option, and adapts it to the channel's status
 * and the logged-in role. A "user" edits a homework that has not been submitted yet, and a
 * "teacher" grades a submitted one. Every other combination shows the content, plus the grading
 * once the status is completed. onPreload fetches the channel detail, and onEnter copies it into
 * detailResp and channelStatus, picks the panels and loads the topic units. The units list is the
 * shared state behind the editor, and every change to it is followed by reRenderTopicUnits. The
 * options menu either submits the units or sends the grade.
 */
package com.alreza.dolearn.flow.homework_channel.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.HandlerSupport;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.HomeworkConstants;
import com.alreza.android.fmk.constants.HomeworkScoreRef;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.engine.CyEngine;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.fmk.zip.PicZipTaskCallback;
import com.alreza.android.fmk.zip.PicZipTaskInfo;
import com.alreza.android.fmk.zip.PicZipUtil;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.FileUtil;
import com.alreza.android.util.StringUtil;
import com.alreza.android.util.UnitTrans;
import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_player.cn_voice_player.CnVoicePlayer;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.CnVoiceRecorder;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.TranscodeFinishedCallback;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.android.widget.dialog.builder.CyAutoRiseUpDialogBuilder;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.vo.fe.train.WHomeworkUnit;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkAuditReq;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkDetailReq;
import com.alreza.coop.wild.web.api.frontend.train.req.NtHomeworkSubmitReq;
import com.alreza.coop.wild.web.api.frontend.train.req.NtHomeworkUnitsReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkAuditResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkDetailResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtHomeworkSubmitResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtHomeworkUnitsResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.entity.UnitCnter;
import com.alreza.dolearn.flow.homework_channel.module.HomeworkDesireDialog;
import com.alreza.dolearn.flow.homework_channel.module.HomeworkTopicUnit;
import com.alreza.dolearn.flow.homework_share.screen.HomeworkShareActivity;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.noober.background.BackgroundLibrary;
import com.noober.background.drawable.DrawableCreator;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The screen's state is spread over fields that later steps depend on. role is set in onCreate and
 * read by onPreload and the menu. detailResp and channelStatus are set in onEnter. units drives
 * the editor and the submit request. auditActionLvStr and manualInputEvalStr drive the grading
 * panel and the audit request.
 */
public class HomeworkChannelActivity extends BaseActivity {
    /**
     * The two request codes are 289 and 290, so onActivityResult can tell a Matisse image pick
     * from a camera video capture.
     */
    public static final int REQUEST_CODE_IMG_CHOOSE = 0b100100001;
    public static final int REQUEST_CODE_VIDEO_CHOOSE = 0b100100010;

    /**
     * Set once in onCreate and reused to inflate each unit row in reRenderTopicUnits.
     */
    private LayoutInflater inflater = null;
    /**
     * Null until onEnter reads the preload response. reRenderAuditInfoPan and the desire dialog
     * read it, so both assume the detail has arrived.
     */
    private HomeworkDetailResp detailResp;
    /**
     * Read from the launch options in onPreload. It is sent as a long in the detail request but as
     * a string in the units, submit, audit and upload calls.
     */
    private long cid;
    /**
     * Starts at -1 and is replaced by the response's cnlStatus in transHomeworkDetail. Before
     * that, the menu and the delete-button check in addViewToHomeworkEditor compare the constants
     * against -1.
     */
    private int channelStatus = -1;
    private WLoginRole role;
    private Menu rightMenu;

    private TextView viewHomeworkDesire, viewHomeworkDesire_making;
    private View homeworkDesireRow, auditInfoPanel, auditActionPanel, makeHomeworkActionRow;
    private LinearLayout homeworkEditor;
    private CnVoicePlayer voicePlayer;
    private View footAddPic, footAddVideo, footAddVoice, footAddText;
    /**
     * The six grade buttons, filled in onCreate in the order A+, A, A-, B, C, D. Each button's
     * visible text is the level string matched against auditActionLvStr.
     */
    private List<TextView> auditAction_lvGrp = new ArrayList<>();
    /**
     * Both builders are kept in fields because their confirm listeners read the typed text back
     * through getEditText(). Each tap creates a fresh builder and overwrites the field.
     */
    private CyAutoRiseUpDialogBuilder textInputBuilder = null, manulInputEvalMsgBuilder;
    /**
     * The ordered units shown in the editor and sent on submit. Units created locally get a random
     * 16-character unitId, which is only used to find a unit for deletion.
     */
    private List<HomeworkTopicUnit> units = new ArrayList<>();
    /**
     * The grade level defaults to "A". While manualInputEvalStr is empty, the comment shown under
     * the grade is the automatic one for the selected level.
     */
    private String auditActionLvStr = "A", manualInputEvalStr = null;
    private MaterialRatingBar auditAction_ratingBar, auditInfo_ratingBar;
    private TextView auditAction_evalMsg, auditInfo_level, auditInfo_evalMsg;

    /**
     * Shared by both desire labels. It builds a new dialog on each tap from detailResp and passes
     * the shared voicePlayer, so clips in the dialog use the same player as the editor.
     */
    private View.OnClickListener viewHomeworkDesireListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeworkDesireDialog dialog = new HomeworkDesireDialog(
                    HomeworkChannelActivity.this, voicePlayer);
            dialog.setup(detailResp);
            dialog.show();
        }
    };

    /**
     * The level is taken from the tapped button's own text. Re-rendering is skipped when the same
     * level is tapped again.
     */
    private View.OnClickListener auditActionChooseLvListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String newLv = ((TextView) v).getText().toString();
            if (!newLv.equals(auditActionLvStr)) {
                auditActionLvStr = newLv;
                reRenderAuditActionPan();
            }
        }
    };

    /**
     * Maps the stored teacherScore back to a level through HomeworkScoreRef.getByScore and shows
     * it with the stored rating and comment. It is only called from onEnter when the status is
     * completed, after detailResp is set.
     */
    private void reRenderAuditInfoPan() {
        HomeworkScoreRef scorePair = HomeworkScoreRef
                .getByScore(detailResp.teacherScore);

        auditInfo_level.setText(scorePair.getLevel());
        auditInfo_ratingBar.setRating(detailResp.lessonPerformance);
        auditInfo_evalMsg.setText(detailResp.teacherEval);
    }

    /**
     * Marks the selected level with white text on red and all others with black text on a light
     * pink. Each button gets its own drawable with a 4 mm corner radius.
     */
    private void reRenderAuditActionPan() {
        for (TextView tv : auditAction_lvGrp) {
            if (auditActionLvStr.equals(tv.getText().toString())) {
                tv.setTextColor(ContextCompat.getColor(this, R.color.cncm_white));
                Drawable bg = new DrawableCreator.Builder()
                        .setCornersRadius(UnitTrans.transMM(4))
                        .setSolidColor(ContextCompat.getColor(this, R.color.cncm_red))
                        .build();
                tv.setBackground(bg);
            } else {
                tv.setTextColor(ContextCompat.getColor(this, R.color.cncm_black));
                Drawable bg = new DrawableCreator.Builder()
                        .setCornersRadius(UnitTrans.transMM(4))
                        .setSolidColor(Color.parseColor("#ffe8ee"))
                        .build();
                tv.setBackground(bg);
            }
        }

        // A confirmed manual comment takes priority over the automatic one. For example, with
        // level B selected and no manual text, the panel shows getByLevel("B").getAutoEval(). Once
        // a manual comment is set, changing the level no longer changes the text.
        if (StringUtil.isEmpty(manualInputEvalStr)) {
            HomeworkScoreRef scorePair = HomeworkScoreRef
                    .getByLevel(auditActionLvStr);
            auditAction_evalMsg.setText(scorePair.getAutoEval());
        } else {
            auditAction_evalMsg.setText(manualInputEvalStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the background library can apply its attributes to views
        // inflated after it.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The layout is inflated into BaseActivity's topContentView rather than set as the content
        // view.
        inflater.inflate(R.layout.activity_homework_channel, topContentView);
        // Loaded here because onPreload reads role.role when it builds the detail request.
        role = LoginRedirector.loadLoginRole();
        Logger.w("Role: " + role.role + " | " + role.roleName);

        viewHomeworkDesire = (TextView) findViewById(R.id.viewHomeworkDesire);
        viewHomeworkDesire_making = (TextView) findViewById(R.id.viewHomeworkDesire_making);
        makeHomeworkActionRow = findViewById(R.id.makeHomeworkActionRow);
        homeworkDesireRow = findViewById(R.id.homeworkDesireRow);
        auditInfoPanel = (View) findViewById(R.id.auditInfoPanel);
        auditActionPanel = findViewById(R.id.auditActionPanel);

        footAddPic = findViewById(R.id.footAddPic);
        footAddVideo = findViewById(R.id.footAddVideo);
        footAddVoice = findViewById(R.id.footAddVoice);
        footAddText = findViewById(R.id.footAddText);

        homeworkEditor = (LinearLayout) findViewById(R.id.homeworkEditor);
        voicePlayer = (CnVoicePlayer) findViewById(R.id.voicePlayer);

        // Registration order matches the grade order from best to worst. reRenderAuditActionPan
        // and initEvent walk the list in this order.
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_A_plus));
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_A));
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_A_minus));
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_B));
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_C));
        auditAction_lvGrp.add(auditActionPanel.findViewById(R.id.auditAction_D));
        auditAction_ratingBar = (MaterialRatingBar) findViewById(R.id.auditAction_ratingBar);
        auditAction_evalMsg = (TextView) findViewById(R.id.auditAction_evalMsg);

        auditInfo_level = (TextView) findViewById(R.id.auditInfo_level);
        auditInfo_ratingBar = (MaterialRatingBar) findViewById(R.id.auditInfo_ratingBar);
        auditInfo_evalMsg = (TextView) findViewById(R.id.auditInfo_evalMsg);
        // Asks at runtime for the camera, storage and microphone permissions used by the picker,
        // the video capture and the voice recorder. onCreate does not wait for the answer before
        // continuing.
        AndPermission.with(this).runtime().permission(
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
        ).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).start();
        // Called last because the listeners it installs use the view fields found above.
        initEvent();
    }

    /**
     * Linear search by unitId that returns null when no unit matches. unitId must not be null,
     * because equals is called on it.
     */
    private HomeworkTopicUnit findUnitsById(String unitId) {
        for (HomeworkTopicUnit unit : units) {
            if (unitId.equals(unit.unitId)) {
                return unit;
            }
        }

        return null;
    }

    /**
     * Fetches the channel's units and replaces the local list with them, then rebuilds the editor.
     * A loading dialog is shown first, and both the resolve and reject paths unblock it.
     */
    private void loadTopicUnits() {
        NtHomeworkUnitsReq req = new NtHomeworkUnitsReq();
        req.channel = String.valueOf(cid);
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<NtHomeworkUnitsResp>() {
            @Override
            public void resolve(NtHomeworkUnitsResp resp, NettyTask origReq) {
                getHandlerSupport().unblock();

                // On a server error the message is toasted and the current units and editor stay
                // as they were.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                // The list is cleared before copying so a repeated load does not duplicate units.
                // A null or empty server list leaves units empty, and the placeholder then shows.
                units.clear();
                if (resp.units != null && resp.units.size() > 0) {
                    for (WHomeworkUnit u : resp.units) {
                        HomeworkTopicUnit tu = new HomeworkTopicUnit();
                        tu.type = u.type;
                        tu.text = u.text;
                        tu.resId = u.resId;
                        tu.unitId = u.unitId;
                        units.add(tu);
                    }
                }

                reRenderTopicUnits();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask origReq) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Rebuilds the whole editor from units on each call. The placeholder is looked up before
     * removeAllViews so it can be added back as the first child.
     */
    private void reRenderTopicUnits() {
        View placeHolder = (View) homeworkEditor.
                findViewById(R.id.homeworkEditorPlaceHolder);
        homeworkEditor.removeAllViews();
        homeworkEditor.addView(placeHolder);

        // With no units only the placeholder is visible and no rows are built.
        if (units.size() == 0) {
            placeHolder.setVisibility(View.VISIBLE);
            return;
        } else {
            placeHolder.setVisibility(View.GONE);
        }

        // unit types: -1 text, 0 picture, 1 video, 2 voice
        for (HomeworkTopicUnit unit : units) {
            // A unit whose type matches none of the cases adds no row. It is still kept in units
            // and still sent on submit.
            switch (unit.type) {
                case -1:
                    View contentVw = inflater.inflate(R.layout.item_tu_text_hw_channel_view, null);
                    TextView contentTv = (TextView) contentVw.findViewById(R.id.text);
                    contentTv.setText(unit.text);
                    addViewToHomeworkEditor(contentVw, unit.unitId);
                    break;
                // Tapping the picture previews it, passing the picture's on-screen bounds from
                // getGlobalVisibleRect along with its URL as a one-item list starting at index 0.
                case ResConstants.TopicUnit_Pic:
                    final CnImage pic = (CnImage) addViewToHomeworkEditor(
                            inflater.inflate(R.layout.item_tu_pic_hw_channel_view, null),
                            unit.unitId).
                            findViewById(R.id.pic);
                    pic.setImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Rect viewRect = new Rect();
                            ((ImageView) v).getGlobalVisibleRect(viewRect);
                            List<Pair<String, Rect>> urls = new ArrayList<Pair<String, Rect>>();
                            urls.add(new Pair<String, Rect>(pic.getImgeUrl(), viewRect));
                            CyEngine.previewImageProp(HomeworkChannelActivity.this, urls, 0);
                        }
                    }).load(unit.resId);
                    break;
                case ResConstants.TopicUnit_Voice:
                    final CnVoice voice = (CnVoice) addViewToHomeworkEditor(
                            inflater.inflate(R.layout.item_tu_voice_hw_channel_view, null),
                            unit.unitId).
                            findViewById(R.id.voice);
                    // Each voice view is registered with the single voicePlayer before toggleVoice
                    // is wired to it, so the player knows every clip it controls.
                    voicePlayer.registerVoiceGrps(voice);
                    voice.setVoiceClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voicePlayer.toggleVoice(voice);
                        }
                    }).load(unit.resId);
                    break;
                case ResConstants.TopicUnit_Video:
                    final CnVideo cnVideo = (CnVideo) addViewToHomeworkEditor(
                            inflater.inflate(R.layout.item_tu_video_hw_channel_view, null),
                            unit.unitId).findViewById(R.id.video);
                    // Preview goes through previewVideo, which refuses to play until the view
                    // reports its jobs are done.
                    cnVideo.setVideoClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { //预览
                            previewVideo(cnVideo);
                        }
                    }).load(unit.resId);
                    break;
            }
        }
    }

    /**
     * Adds a row to the editor and returns it so callers can chain findViewById. While the status
     * is not yet submitted, it also shows the row's delete button.
     */
    private View addViewToHomeworkEditor(View itemView, final String unitId) {
        if (channelStatus == HomeworkConstants.HwChannelStatus_未提交) { //可编辑
            View tuDelBtn = (View) itemView.findViewById(R.id.tuDelBtn);
            tuDelBtn.setVisibility(View.VISIBLE);
            // The delete handler looks the unit up by its captured unitId rather than a list
            // index, because indexes shift as other units are removed. It then rebuilds every row.
            tuDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkTopicUnit unit = findUnitsById(unitId);
                    if (unit != null) {
                        units.remove(unit);
                        reRenderTopicUnits();
                    }
                }
            });
        }

        homeworkEditor.addView(itemView);
        return itemView;
    }

    private void initEvent() {
        viewHomeworkDesire.setOnClickListener(viewHomeworkDesireListener);
        viewHomeworkDesire_making.setOnClickListener(viewHomeworkDesireListener);

        // The confirm action reads the text through the textInputBuilder field, so the field must
        // already hold this builder when the dialog is created.
        footAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInputBuilder = new CyAutoRiseUpDialogBuilder(HomeworkChannelActivity.this)
                        .setPlaceHolder("输入文字内容")
                        .setLineCnt(3)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                String text = textInputBuilder.getEditText().getText().toString();
                                // Empty input adds nothing, but the dialog is still dismissed. A
                                // non-empty text becomes a type -1 unit appended at the end.
                                if (!StringUtil.isEmpty(text)) {
                                    HomeworkTopicUnit unit = new HomeworkTopicUnit();
                                    unit.unitId = StringUtil.randomString(16);
                                    unit.type = -1;
                                    unit.text = text;
                                    units.add(unit);
                                    reRenderTopicUnits();
                                }

                                dialog.dismiss();
                            }
                        });
                textInputBuilder.create(ResConstants.DefaultQMUIStyle).show();
                // The keyboard is requested right after the dialog is shown so the user can type
                // immediately.
                QMUIKeyboardHelper.showKeyboard(textInputBuilder.getEditText(), true);
            }
        });

        footAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Matisse picker for a single image, with camera capture allowed. The
                // chosen or captured path comes back in onActivityResult under
                // REQUEST_CODE_IMG_CHOOSE.
                Matisse.from(HomeworkChannelActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .imageEngine(new CyGlideEngine())
                        .forResult(REQUEST_CODE_IMG_CHOOSE);
            }
        });

        footAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One video per homework. The current units are counted before the camera opens,
                // so a second video is never recorded.
                if (getUnitTypeCnt().videoCnt > 0) {
                    WinToast.toast(getApplicationContext(), "每个作业最多只能包含1个视频");
                    return;
                }

                // Requests low-quality capture (quality 0) with a 31457280-byte (30 MiB) size cap
                // and a 60-second duration cap. The same size limit is checked again when the
                // result arrives.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Video_FileSize_Limit);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Video_Duration_Limit);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_CHOOSE);
            }
        });

        footAddVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One voice clip per homework, checked the same way as the video limit.
                if (getUnitTypeCnt().voiceCnt > 0) {
                    WinToast.toast(getApplicationContext(), "每个作业最多只能包含1个音频");
                    return;
                }
                CnVoiceRecorder recorder = new CnVoiceRecorder(HomeworkChannelActivity.this,
                        120);

                // Only a clip that finished transcoding reaches uploadVoice. Adding the unit waits
                // until the upload result comes back.
                recorder.setTranscodeFinishedCallback(new TranscodeFinishedCallback() {
                    @Override
                    public void onTranscodeFinish(File destFile, long duration) {
                        uploadVoice(destFile, duration);
                    }
                });
                recorder.show();
            }
        });

        // All six grade buttons share one listener, which tells them apart by their text.
        for (TextView tv : auditAction_lvGrp) {
            tv.setOnClickListener(auditActionChooseLvListener);
        }

        // Opens a dialog prefilled with whatever comment is currently shown, automatic or manual.
        auditAction_evalMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orig = auditAction_evalMsg.getText() == null ? "" :
                        auditAction_evalMsg.getText().toString();
                manulInputEvalMsgBuilder = new CyAutoRiseUpDialogBuilder(HomeworkChannelActivity.this)
                        .setPlaceHolder("输入作业评语")
                        .setInitText(orig)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Confirming stores the text as a manual override even when it is
                                // unchanged. Confirming the prefilled automatic comment for level
                                // A therefore keeps that text after switching to level C.
                                manualInputEvalStr =
                                        manulInputEvalMsgBuilder.getEditText().getText().toString();
                                reRenderAuditActionPan();

                                dialog.dismiss();
                            }
                        });
                manulInputEvalMsgBuilder.create(ResConstants.DefaultQMUIStyle).show();
                QMUIKeyboardHelper.showKeyboard(manulInputEvalMsgBuilder.getEditText(), true);
            }
        });
    }

    /**
     * Tallies units per type. For example, [text, picture, picture] gives textCnt 1 and picCnt 2.
     * The video and voice limits in initEvent read this. Types outside the four cases are not
     * counted.
     */
    public UnitCnter getUnitTypeCnt() {
        UnitCnter unitCnter = new UnitCnter();
        if (units == null) return unitCnter;

        for (HomeworkTopicUnit unit : units) {
            switch (unit.type) {
                case ResConstants.TopicUnit_Video:
                    unitCnter.videoCnt++;
                    break;
                case ResConstants.TopicUnit_Pic:
                    unitCnter.picCnt++;
                    break;
                case ResConstants.TopicUnit_Voice:
                    unitCnter.voiceCnt++;
                    break;
                case -1:
                    unitCnter.textCnt++;
                    break;
            }
        }

        return unitCnter;
    }

    @Override
    protected NettyTask onPreload() {
        cid = iOptions.getLong("cid");
        HomeworkDetailReq req = new HomeworkDetailReq();
        req.channel = cid;
        req.role = role.role;
        return Netty.sendReq(req);
    }

    /**
     * Casts the preload response into detailResp and copies its status into channelStatus. A
     * missing response leaves detailResp null and channelStatus unchanged.
     */
    private HomeworkDetailResp transHomeworkDetail() {
        if (preLoadResp == null) {
            detailResp = null;
            return null;
        }

        HomeworkDetailResp resp = detailResp = (HomeworkDetailResp) preLoadResp;
        channelStatus = resp.cnlStatus;
        Logger.w("Channel Status : " + channelStatus + "  |  " + resp.cnlStatusCN);
        return detailResp;
    }

    /**
     * Without a detail response nothing is shown. Otherwise it sets the title, refreshes the menu,
     * and picks one of three layouts from channelStatus and the role.
     */
    @Override
    protected void onEnter() {
        Logger.w("onEnter");
        HomeworkDetailResp resp = transHomeworkDetail();
        if (resp == null) return;

        if (!StringUtil.isEmpty(detailResp.hwName)) {
            setTitle(detailResp.hwName);
        }
        // The menu may be prepared before or after the detail arrives; onPrepareOptionsMenu shows
        // the item that fits channelStatus and role.
        invalidateOptionsMenu();

        //学生作业合并状态
        if (channelStatus == HomeworkConstants.HwChannelStatus_未提交 &&
                role.role.equals("user")) {
            // Only the edit action row is shown here. The editor starts from the placeholder
            // because loadTopicUnits is not called in this branch.
            makeHomeworkActionRow.setVisibility(View.VISIBLE);
        }
        //老师批改作业状态
        else if (channelStatus == HomeworkConstants.HwChannelStatus_已提交待审核 &&
                role.role.equals("teacher")) {
            homeworkDesireRow.setVisibility(View.VISIBLE);
            auditActionPanel.setVisibility(View.VISIBLE);

            // The submitted units load asynchronously. The grading panel renders at once with the
            // default level "A" and its automatic comment.
            loadTopicUnits();
            reRenderAuditActionPan();
        }
        //普通作业展示状态（包含家长观察学生作业状态）
        else {
            homeworkDesireRow.setVisibility(View.VISIBLE);
            // The stored grade is shown only for completed channels, from detailResp, before the
            // units load.
            if (channelStatus == HomeworkConstants.HwChannelStatus_已完成) {
                auditInfoPanel.setVisibility(View.VISIBLE);
                reRenderAuditInfoPan();
            }

            loadTopicUnits();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are inflated here; onPrepareOptionsMenu decides which one is visible.
        getMenuInflater().inflate(R.menu.menu_homework_channel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.w("onPreareOptionsMenu");
        rightMenu = menu;
        menu.findItem(R.id.edit_homework_submit).setVisible(channelStatus == HomeworkConstants.HwChannelStatus_未提交 && role.role.equals("user"));
        menu.findItem(R.id.edit_homework_audit).setVisible(channelStatus == HomeworkConstants.HwChannelStatus_已提交待审核 && role.role.equals("teacher"));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * An empty list is rejected with a toast before any request is sent. Each unit's resId, type
     * and text are copied into the request, while the local unitId is not sent.
     */
    private void submitHomework() {
        if (units == null || units.size() == 0) {
            WinToast.toast(getApplicationContext(), "请添加内容后再提交");
            return;
        }

        NtHomeworkSubmitReq req = new NtHomeworkSubmitReq();
        req.channel = String.valueOf(cid);
        req.units = new ArrayList<WHomeworkUnit>();
        for (HomeworkTopicUnit unit : units) {
            WHomeworkUnit tu = new WHomeworkUnit();
            tu.resId = unit.resId;
            tu.type = unit.type;
            tu.text = unit.text;
            req.units.add(tu);
        }

        Netty.sendReq(req).done(new NtResolve<NtHomeworkSubmitResp>() {
            @Override
            public void resolve(NtHomeworkSubmitResp resp, NettyTask origReq) {
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                // After a successful submit, the first extra button (position 0) opens the share
                // screen with the same cid and leaves this activity open. Cancel closes this
                // activity.
                AlertView shareDlg = new AlertView.Builder()
                        .setContext(getActivity())
                        .setStyle(AlertView.Style.Alert)
                        .setCancelText("取消")
                        .setOthers(new String[]{"分享"})
                        .setTitle("提交成功")
                        .setMessage("作业已成功提交，是否分享给朋友？")
                        .setOnItemClickListener(new OnItemClickListener() {
                            public void onItemClick(Object o, int position) {
                                if (position == 0) { //分享
                                    Bundle options = new Bundle();
                                    options.putLong("cid", cid);
                                    openActivity(HomeworkShareActivity.class, options);
                                } else if (position == AlertView.CANCELPOSITION) { //取消:不分享
                                    HomeworkChannelActivity.this.finish();
                                }
                            }
                        }).build();
                shareDlg.show();
            }
        });
    }

    /**
     * Checks the role again before sending, because this method can be called directly and not
     * only from the menu.
     */
    private void correctHomework() {
        if (!role.role.equals("teacher")) {
            WinToast.toast(getApplicationContext(), "非老师不能批改");
            return;
        }

        HomeworkAuditReq req = new HomeworkAuditReq();
        req.channel = String.valueOf(cid);
        // The score sent is the lower bound of the selected level's score range from
        // getScoreRangeStart.
        HomeworkScoreRef pair = HomeworkScoreRef.getByLevel(auditActionLvStr);
        req.teacherScore = pair.getScoreRangeStart();
        // The comment is taken from the visible text, so it matches what the panel shows, whether
        // automatic or manual.
        req.teacherEval = auditAction_evalMsg.getText().toString();
        // The float rating is rounded to an integer, so a rating of 3.5 is sent as 4.
        req.lessonPerformance = Math.round(auditAction_ratingBar.getRating());

        showLoadingDialog(null);
        // On success the screen shows a toast and closes. A server error keeps the screen open
        // with the message. Both outcomes and the reject path unblock the loading dialog.
        Netty.sendReq(req).done(new NtResolve<HomeworkAuditResp>() {
            @Override
            public void resolve(HomeworkAuditResp resp, NettyTask origReq) {
                getHandlerSupport().unblock();

                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                WinToast.toast(getApplicationContext(), "操作成功");
                finish();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask origReq) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Dispatches the two homework actions and still hands every item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_homework_submit:
                submitHomework();
                break;
            case R.id.edit_homework_audit:
                correctHomework();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private static final long ImageFileSize_Limit = 4 * 1024 * 1024L;

    /**
     * Compresses the image, uploads the compressed file to the channel, and hands the result to
     * onJSONReceived. Each phase holds its own named loading dialog, and each is released by name
     * when that phase ends.
     */
    private void smartUploadImage(String originPicPath, final String channel) {
        final String jobName = "PicZiping";
        monopolizeLoadingDialog(jobName, "图片压缩中");
        PicZipUtil.smartZipPic(originPicPath, new PicZipTaskCallback() {
            @Override
            public void complete(final PicZipTaskInfo info) {
                getHandlerSupport().unMonopolize(jobName);
                // A failed compression shows its message and uploads nothing.
                if (info.retCode != 0) {
                    WinToast.toast(getApplicationContext(), info.retMsg);
                    return;
                }
                getHandlerSupport().monopolize("PicUploading", "图片上传中", false);
                Netty.uploadFile("HomeworkChannelPic", channel, info.tarPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String resp) {
                        // The compressed temporary file is deleted on both upload outcomes, since
                        // only the server copy is kept.
                        info.delTarFile();
                        getHandlerSupport().unMonopolize("PicUploading");

                        JSONObject respJsonObj;
                        try {
                            // A response that is not valid JSON is dropped, so no unit is added.
                            respJsonObj = new JSONObject(resp);
                        } catch (Exception e) {
                            return null;
                        }
                        // The msgType tag is what onJSONReceived switches on to decide which kind
                        // of unit to add.
                        respJsonObj.put("msgType", "UploadImageResult");

                        // The result is posted through the activity's HandlerSupport as a
                        // CommonEvent_Json message. This way units is changed in onJSONReceived,
                        // not inside the upload callback.
                        Message msg = Message.obtain();
                        msg.what = HandlerSupport.CommonEvent_Json;
                        msg.obj = respJsonObj;
                        getHandlerSupport().sendMessage(msg);

                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String errMsg, String detail) {
                        info.delTarFile();
                        getHandlerSupport().unMonopolize("PicUploading");
                        if (!StringUtil.isEmpty(errMsg)) {
                            // Errors are toasted through whichever BaseActivity AppManager reports
                            // as current. The toast is skipped when there is none or the message
                            // is empty.
                            BaseActivity currAty = AppManager.currentBaseActivity();
                            if (currAty != null) currAty.getHandlerSupport().toast(errMsg);
                        }
                        return null;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker or camera, is ignored.
        if (resultCode != Activity.RESULT_OK) return;

        String cropPath = null;
        switch (requestCode) {
            case REQUEST_CODE_IMG_CHOOSE:
                if (data == null) return;
                // A picked file takes priority. When nothing was picked, the camera capture path
                // is used. An empty path is only logged.
                List<String> paths = Matisse.obtainSelectPathResult(data);
                if (paths == null || paths.size() == 0) {
                    cropPath = Matisse.obtainCaptureImageResult(data);
                } else {
                    cropPath = paths.get(0);
                }

                if (StringUtil.isEmpty(cropPath)) {
                    Logger.w("no cropPath,ignore");
                    break;
                }

                smartUploadImage(cropPath, String.valueOf(cid));
                break;
            case REQUEST_CODE_VIDEO_CHOOSE:
                if (data == null) return;
                // The capture result URI is resolved to a file path before the size check and the
                // upload.
                cropPath = FileUtil.getFilePathByUri(this, data.getData());
                Logger.w("录制视频路径：" + cropPath);

                File videoFile = new File(cropPath);
                // The file is checked against the same 30 MiB limit passed to the camera, and an
                // oversized file is rejected before any upload starts.
                if (videoFile.length() > Video_FileSize_Limit) {
                    WinToast.toast(getApplicationContext(), "视频文件大小不能超过30M");
                    return;
                }

                final String jobName = "VideoUploading";
                // The video follows the same flow as the picture, without compression. The
                // resulting JSON is tagged UploadVideoResult.
                monopolizeLoadingDialog(jobName, "视频上传中");
                Netty.uploadFile("HomeworkChannelVideo", String.valueOf(cid), cropPath).
                        done(new CommonResolve() {
                            @Override
                            public CommonTask resolve(String resp) {
                                getHandlerSupport().unMonopolize(jobName);

                                JSONObject respJsonObj;
                                try {
                                    respJsonObj = new JSONObject(resp);
                                } catch (Exception e) {
                                    return null;
                                }
                                respJsonObj.put("msgType", "UploadVideoResult");

                                Message msg = Message.obtain();
                                msg.what = HandlerSupport.CommonEvent_Json;
                                msg.obj = respJsonObj;
                                getHandlerSupport().sendMessage(msg);

                                return null;
                            }
                        }, new CommonReject() {
                            @Override
                            public CommonTask reject(int code, String errMsg, String detail) {
                                getHandlerSupport().unMonopolize(jobName);
                                if (!StringUtil.isEmpty(errMsg)) {
                                    BaseActivity currAty = AppManager.currentBaseActivity();
                                    if (currAty != null) {
                                        currAty.getHandlerSupport().toast(errMsg);
                                    }
                                }
                                return null;
                            }
                        });
                break;
        }
    }

    /**
     * Handles the JSON messages posted by the three upload paths. Each adds one unit of the
     * matching type with a random unitId and the returned resId, then rebuilds the editor. Only
     * resId is stored; the URL is used just as a check.
     */
    @Override
    protected void onJSONReceived(JSONObject respJsonObj) {
        final String msgType = respJsonObj.optString("msgType");
        long resId;
        String resUrl;
        switch (msgType) {
            case "UploadImageResult":
                // A missing resId falls back to "-1", which fails the resId > 0 test. A result
                // without a resId or an empty URL therefore adds nothing.
                resId = Long.parseLong(respJsonObj.optString("resId", "-1"));
                resUrl = respJsonObj.optString("url");
                if (resId > 0 && !StringUtil.isEmpty(resUrl)) {
                    HomeworkTopicUnit unit = new HomeworkTopicUnit();
                    unit.unitId = StringUtil.randomString(16);
                    unit.type = ResConstants.TopicUnit_Pic;
                    unit.resId = resId;
                    units.add(unit);
                    reRenderTopicUnits();
                    Logger.w("添加图片成功");
                }
                break;
            case "UploadVoiceResult":
                resId = Long.parseLong(respJsonObj.optString("resId", "-1"));
                resUrl = respJsonObj.optString("url");
                if (resId > 0 && !StringUtil.isEmpty(resUrl)) {
                    HomeworkTopicUnit unit = new HomeworkTopicUnit();
                    unit.unitId = StringUtil.randomString(16);
                    unit.type = ResConstants.TopicUnit_Voice;
                    unit.resId = resId;
                    units.add(unit);
                    reRenderTopicUnits();
                    Logger.w("添加音频成功");
                }
                break;
            case "UploadVideoResult":
                resId = Long.parseLong(respJsonObj.optString("resId", "-1"));
                resUrl = respJsonObj.optString("url");
                if (resId > 0 && !StringUtil.isEmpty(resUrl)) {
                    HomeworkTopicUnit unit = new HomeworkTopicUnit();
                    unit.unitId = StringUtil.randomString(16);
                    unit.type = ResConstants.TopicUnit_Video;
                    unit.resId = resId;
                    units.add(unit);
                    reRenderTopicUnits();
                    Logger.w("添加视频成功");
                }
                break;

            // Only logged; it does not change units.
            case "TopicUnitReady":
                Logger.w("帖子子单元加载完成");
                break;
            default:
                break;
        }
    }

    /**
     * 20 MiB, which is 20971520 bytes, checked before a voice upload starts.
     */
    private static final long VoiceFileSize_Limit = 20 * 1024 * 1024;

    /**
     * Rejects an oversized clip, then uploads it to the channel. On success the result goes to
     * onJSONReceived as UploadVoiceResult, which adds the voice unit.
     */
    private void uploadVoice(File destFile, long audioDuration) {
        if (destFile.length() > VoiceFileSize_Limit) {
            WinToast.toast(getApplicationContext(), "语音文件大小不能超过20M");
            return;
        }

        final String jobName = "VoiceUploading";
        monopolizeLoadingDialog(jobName, "语音上传中");
        Netty.uploadFile("HomeworkChannelVoice", String.valueOf(cid), destFile.getAbsolutePath()).
                done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String resp) {
                        getHandlerSupport().unMonopolize(jobName);

                        JSONObject respJsonObj;
                        try {
                            respJsonObj = new JSONObject(resp);
                        } catch (Exception e) {
                            return null;
                        }
                        respJsonObj.put("msgType", "UploadVoiceResult");

                        Message msg = Message.obtain();
                        msg.what = HandlerSupport.CommonEvent_Json;
                        msg.obj = respJsonObj;
                        getHandlerSupport().sendMessage(msg);

                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String errMsg, String detail) {
                        getHandlerSupport().unMonopolize(jobName);
                        if (!StringUtil.isEmpty(errMsg)) {
                            BaseActivity currAty = AppManager.currentBaseActivity();
                            if (currAty != null) currAty.getHandlerSupport().toast(errMsg);
                        }
                        return null;
                    }
                });
    }

    /**
     * Passed to the capture intent as its duration cap, in seconds.
     */
    private static final int Video_Duration_Limit = 60; // 60秒
    /**
     * 30 MiB, which is 31457280 bytes. It serves as both the capture intent's size cap and the
     * check in onActivityResult.
     */
    private static final long Video_FileSize_Limit = 30 * 1024 * 1024;

    /**
     * Plays a video only after the view reports its jobs are done. Width and height come from the
     * resource properties and default to 0 when absent.
     */
    private void previewVideo(CnVideo cnVideo) {
        if (!cnVideo.isJobsDone()) {
            WinToast.toast(getApplicationContext(), "视频转码中，请稍候");
            return;
        }

        int w = cnVideo.getResPropJsonObj().optInt("w", 0);
        int h = cnVideo.getResPropJsonObj().optInt("h", 0);

        CnVideoPlayer vp = new CnVideoPlayer(this, cnVideo.getVideoUrl(), w, h);
        vp.show();
    }
}
