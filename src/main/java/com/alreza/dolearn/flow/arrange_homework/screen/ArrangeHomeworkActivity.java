/*
 * Drives one screen that either arranges a new homework or, when the launch options hold a
 * positive "hwId", edits or deletes an existing one. In create mode, requests run in a chain:
 * schools, then classes of the chosen school, then lessons of the chosen class, with each reply
 * selecting the first entry and the lesson step redrawing the labels. Edit mode fills single-entry
 * lists from one request. Attachments are uploaded keyed by the class id, and each reply returns
 * as a tagged JSON message to onJSONReceived, which appends a unit to the adapter. Submitting
 * reads the text views and adapter units into a request.
 */
package com.alreza.dolearn.flow.arrange_homework.screen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.HandlerSupport;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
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
import com.alreza.android.util.DateUtil;
import com.alreza.android.util.FileUtil;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_player.cn_voice_player.CnVoicePlayer;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.CnVoiceRecorder;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.TranscodeFinishedCallback;
import com.alreza.android.widget.dialog.builder.CyAutoRiseUpDialogBuilder;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkArrangeReq;
import com.alreza.coop.wild.web.api.frontend.train.req.SettedHomeworkCancelReq;
import com.alreza.coop.wild.web.api.frontend.train.req.SettedHomeworkModifyReq;
import com.alreza.coop.wild.web.api.frontend.train.req.SettedHomeworkReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzLessonOptReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzOpts2Req;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherSchoolOptsReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkArrangeResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.SettedHomeworkCancelResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.SettedHomeworkModifyResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.SettedHomeworkResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzLessonOptResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzOpts2Resp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherSchoolOptsResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.entity.AdtTopicUnit;
import com.alreza.dolearn.flow.arrange_homework.entity.UnitCnter;
import com.alreza.dolearn.flow.arrange_homework.module.TopicUnitDeletableAdapter;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Leans on BaseActivity for topContentView, iOptions, the loading-dialog calls and the handler
 * support that every network reply uses to end its loading state.
 */
public class ArrangeHomeworkActivity extends BaseActivity {

    private TextView schoolName;
    private TextView clzzName;
    private TextView lessonName;
    private RelativeLayout schoolRow;
    private RelativeLayout clzzRow;
    private RelativeLayout lessonRow;
    private TextView startDay;
    private TextView endDay;
    private RelativeLayout publishTsRow;
    private RelativeLayout submitEndTsRow;
    private TextView homeworkTitle;
    private TextView homeworkInfo;
    private TextView returnBack;
    private TextView submitBtn;
    private LinearLayout footAddPic;
    private LinearLayout footAddVideo;
    private LinearLayout footAddVoice;
    private RecyclerView recyclerView;
    private CnVoicePlayer voicePlayer;
    /**
     * Its data list is the one shared record of attachments. Delete clicks, upload replies and the
     * edit-mode load all replace or extend it, and checkUnitCnt, getUnitTypeCnt and both submit
     * paths read it.
     */
    private TopicUnitDeletableAdapter tuAdapter;

    /**
     * Kept as a field so the confirm listener, built inside the same click, can read that dialog's
     * edit text. Each tap on the title replaces it with a new builder.
     */
    private CyAutoRiseUpDialogBuilder hwTitleInputBuilder;
    /**
     * Same role as hwTitleInputBuilder, for the description dialog.
     */
    private CyAutoRiseUpDialogBuilder hwInfoInputBuilder;

    //上传文件的限制
    private static final int Video_Duration_Limit = 60; //秒
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. It is handed to the camera as EXTRA_SIZE_LIMIT together
     * with the 60-second duration limit, and the recorded file is checked against it again before
     * upload.
     */
    private static final long Video_FileSize_Limit = 30 * 1024 * 1024; //字节
    private static final long ImageFileSize_Limit = 4 * 1024 * 1024;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; uploadVoice refuses a recording larger than this with a
     * toast.
     */
    private static final long VoiceFileSize_Limit = 20 * 1024 * 1024;

    //数据源
    private List<WOption> schools = new ArrayList<>();
    /**
     * Each index points into the list above it, and -1 means nothing is selected.
     * getSelectedOption and the getSelected helpers treat any index outside its list as no
     * selection and return null instead of throwing.
     */
    private int schoolIdx = -1; //-1标志着无
    /**
     * Cleared each time resetClzzOpts runs, which happens on every school change, and replaced by
     * the reply list when that school's classes arrive.
     */
    private List<WOption> clzzes = new ArrayList<>();
    private int clzzIdx = -1;
    private List<WOption> lessons = new ArrayList<>();
    private int lessonIdx = -1;

    /**
     * Set once in preInit from hwId. It decides which listeners initEvent installs, the button
     * labels, whether reRender may overwrite the title, and which request the submit button sends.
     * cancelHomework and updateHomework return at once when it is false.
     */
    private boolean isEditMode = false;

    //唯一约定：时间选择范围
    private long pickerStartTs = -1;
    private long pickerEndTs = -1;
    /**
     * Bounds handed to both date pickers, built from pickerStartTs and pickerEndTs in onCreate.
     * Nothing moves them afterwards, so the range stays fixed at the moment the screen opened.
     */
    private Calendar pickerCalStart = null;
    private Calendar pickerCalEnd = null;

    /**
     * Placeholder text for the description. Both submit paths turn a description still equal to it
     * into null content, and the description dialog opens empty instead of offering it as editable
     * text.
     */
    private String DefHwInfoText = "输入作业文字描述，限100字";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and the layout inflation below, so the library is in place
        // when this screen's views are inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's topContentView, so every findViewById below
        // depends on this inflate having run first.
        LayoutInflater.from(this).inflate(R.layout.activity_arrange_homework, topContentView);
        //绑定
        schoolName = (TextView) findViewById(R.id.schoolName);
        clzzName = (TextView) findViewById(R.id.clzzName);
        lessonName = (TextView) findViewById(R.id.lessonName);
        schoolRow = (RelativeLayout) findViewById(R.id.schoolRow);
        clzzRow = (RelativeLayout) findViewById(R.id.clzzRow);
        lessonRow = (RelativeLayout) findViewById(R.id.lessonRow);
        startDay = (TextView) findViewById(R.id.startDay);
        endDay = (TextView) findViewById(R.id.endDay);
        //时间相关
        pickerStartTs = System.currentTimeMillis();
        // The picker range runs from now to 180 days later. 6 * 30 * 24 * 3600 = 15,552,000 is
        // computed in int, then the trailing 1000L turns the product into a long, 15,552,000,000
        // ms, which would not fit in an int.
        pickerEndTs = pickerStartTs + 6 * 30 * 24 * 3600 * 1000L;//唯一约定：时间范围
        publishTsRow = (RelativeLayout) findViewById(R.id.publishTsRow);
        submitEndTsRow = (RelativeLayout) findViewById(R.id.submitEndTsRow);

        pickerCalStart = Calendar.getInstance();
        pickerCalEnd = Calendar.getInstance();
        pickerCalStart.setTimeInMillis(pickerStartTs);
        pickerCalEnd.setTimeInMillis(pickerEndTs);

        homeworkTitle = (TextView) findViewById(R.id.homeworkTitle);
        homeworkInfo = (TextView) findViewById(R.id.homeworkInfo);
        returnBack = (TextView) findViewById(R.id.returnBack);
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        footAddPic = (LinearLayout) findViewById(R.id.footAddPic);
        footAddVideo = (LinearLayout) findViewById(R.id.footAddVideo);
        footAddVoice = (LinearLayout) findViewById(R.id.footAddVoice);
        voicePlayer = (CnVoicePlayer) findViewById(R.id.voicePlayer);
        // Binding order matters: voicePlayer and recyclerView must be found before
        // initTopicUnitRecycler hands them to the adapter. The adapter must exist before preInit,
        // because preInit starts requests and installs listeners that read tuAdapter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //初始化TopicUnit
        initTopicUnitRecycler();
        //处理流
        preInit();
        //申请权限
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    // The grant callback is empty, so nothing here waits on the permission result.
                    // The camera, picker and recorder are opened from their buttons regardless of
                    // it.
                    @Override
                    public void onAction(List<String> data) {

                    }
                })
                .start();
    }

    /**
     * Lays the attachment cards out in one horizontal row. The adapter starts with null data, and
     * the unit builders, getUnitTypeCnt, checkUnitCnt and the submit paths each guard against
     * getData returning null.
     */
    private void initTopicUnitRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        tuAdapter = new TopicUnitDeletableAdapter(this, null, voicePlayer);
        tuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            //删除逻辑
            @Override
            public void onItemChildClick(BaseQuickAdapter adt, View childView, int pos) {
                // Only the delete button inside a card is handled. The item at pos is removed from
                // the adapter's own list, and that list is passed back through setNewData to
                // redraw. For example, deleting position 1 of three cards leaves two, which frees
                // a slot for checkUnitCnt; if the removed card was the video or the voice, another
                // one can then be added.
                if (childView.getId() == R.id.tuDelBtn) {
                    List<AdtTopicUnit> list = adt.getData();
                    list.remove(pos);
                    adt.setNewData(list);
                }
            }
        });
        recyclerView.setAdapter(tuAdapter);
    }

    /**
     * Id of the homework being edited; it stays -1 in create mode. The load, modify and cancel
     * requests send it as their homework field.
     */
    private long hwId = -1;

    private void preInit() {
        //有hwId时进入修改模式，否则为布置作业
        if (iOptions != null) {
            // Without launch options, or with an hwId of zero or below, the screen stays in create
            // mode.
            hwId = iOptions.getLong("hwId", -1);
        }
        // Both branches only start an asynchronous request, so resetTimeRange and initEvent run
        // before any reply arrives. resetTimeRange therefore fills in today and a week later, and
        // in edit mode the load reply later overwrites those dates with the saved ones.
        if (hwId > 0) {
            isEditMode = true;
            this.setTitle("修改作业");
            loadSettedHomework();
        } else {
            isEditMode = false;
            this.setTitle("布置作业");
            //加载所有校区
            resetSchoolOpts();
        }
        //初始化日期
        resetTimeRange();
        //初始化事件
        initEvent();
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    //-------------------------------------核心流程--------------------------------------------
    private WOption getSelectedOption(List<WOption> list, int idx) {
        // A null list or an index outside [0, size) gives null. For example, idx -1, or idx 2 on a
        // two-item list, both return null.
        if (list == null) {
            return null;
        }
        if (idx >= 0 && idx < list.size()) {
            return list.get(idx);
        }
        return null;
    }

    /**
     * Pushes the current selections into the labels. In create mode a selected lesson also
     * rewrites the title as the lesson name plus " 作业", so picking lesson "L1" makes the title "L1
     * 作业" and discards any title typed earlier. Edit mode sets the lesson label without a null
     * check, so it needs a lesson at lessonIdx; loadSettedHomework adds one before it calls here.
     */
    private void reRender() {
        WOption	belongSchoolOpt = getSelectedOption(schools, schoolIdx);
        WOption belongClzzOpt = getSelectedOption(clzzes, clzzIdx);
        WOption belongLessonOpt = getSelectedOption(lessons, lessonIdx);

        //渲染校区
        if (belongSchoolOpt != null) {
            schoolName.setText(belongSchoolOpt.name);
        } else {
            schoolName.setText("");
        }
        //渲染课程
        if (belongClzzOpt != null) {
            clzzName.setText(belongClzzOpt.name);
        } else {
            clzzName.setText("");
        }
        //渲染课次
        if (isEditMode == false) {
            if (belongLessonOpt != null) {
                lessonName.setText(belongLessonOpt.name);
                homeworkTitle.setText(lessonName.getText().toString() + " 作业");
            } else {
                lessonName.setText("");
            }
        } else {
            //注意：在修改模式下，不改动作业标题
            lessonName.setText(belongLessonOpt.name);
        }
    }

    /**
     * Only create mode gets listeners on the school, class and lesson rows, so in edit mode those
     * three stay fixed to what the load returned. The other listeners are shared by both modes,
     * and returnBack and submitBtn branch on isEditMode when clicked.
     */
    private void initEvent() {
        if (isEditMode == true) {
            returnBack.setText("删除");
            submitBtn.setText("修改作业");
        } else {
            //创建作业模式
            schoolRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list shows a toast and opens no dialog.
                    if (schools == null || schools.size() == 0) {
                        WinToast.toast(getApplicationContext(), "没有可选校区");
                        return;
                    }
                    // Names are copied in list order, so the dialog's which index maps straight
                    // back into schools.
                    final String[] array = new String[schools.size()];
                    for (int x = 0; x < schools.size(); ++x) {
                        array[x] = schools.get(x).name;
                    }
                    int editIdx = schoolIdx;
                    new QMUIDialog.CheckableDialogBuilder(getActivity())
                            .setCheckedIndex(editIdx)
                            .setTitle("请选择校区")
                            .addItems(array, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WOption belongOption = schools.get(which);
                                    // The index must be set before resetClzzOpts, because that
                                    // method reads schoolIdx to choose the school whose classes it
                                    // fetches. It also clears classes and lessons, so choosing a
                                    // school discards the class and lesson picked before.
                                    schoolIdx = which;
                                    resetClzzOpts();
                                    dialog.dismiss();
                                }
                            })
                            .create(ResConstants.DefaultQMUIStyle).show();
                }
            });
            clzzRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clzzes == null || clzzes.size() == 0) {
                        WinToast.toast(getApplicationContext(), "没有可选课程");
                        return;
                    }
                    final String[] array = new String[clzzes.size()];
                    for (int x = 0; x < clzzes.size(); ++x) {
                        array[x] = clzzes.get(x).name;
                    }
                    int editIdx = clzzIdx;
                    new QMUIDialog.CheckableDialogBuilder(getActivity())
                            .setCheckedIndex(editIdx)
                            .setTitle("请选择课程")
                            .addItems(array, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WOption belongOption = clzzes.get(which);
                                    // Choosing a class refetches its lessons. resetLessonOpts
                                    // reads the new clzzIdx, and its reply selects the first
                                    // lesson and redraws.
                                    clzzIdx = which;
                                    resetLessonOpts();
                                    dialog.dismiss();
                                }
                            })
                            .create(ResConstants.DefaultQMUIStyle).show();
                }
            });
            lessonRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lessons == null || lessons.size() == 0) {
                        WinToast.toast(getApplicationContext(), "没有可选课次");
                        return;
                    }
                    final String[] array = new String[lessons.size()];
                    for (int x = 0; x < lessons.size(); ++x) {
                        array[x] = lessons.get(x).name;
                    }
                    int editIdx = lessonIdx;
                    new QMUIDialog.CheckableDialogBuilder(getActivity())
                            .setCheckedIndex(editIdx)
                            .setTitle("请选择课次")
                            .addItems(array, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WOption belongOption = lessons.get(which);
                                    lessonIdx = which;
                                    // A lesson choice needs no request; reRender shows it and, in
                                    // create mode, rewrites the title from it.
                                    reRender();
                                    dialog.dismiss();
                                }
                            })
                            .create(ResConstants.DefaultQMUIStyle).show();
                }
            });
        }
        homeworkTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens with the current title, so the user edits it rather than
                // retyping it.
                String initTxt = homeworkTitle.getText() == null ? "" : homeworkTitle.getText().toString();
                hwTitleInputBuilder = new CyAutoRiseUpDialogBuilder(ArrangeHomeworkActivity.this)
                        .setPlaceHolder("输入作业标题")
                        .setInitText(initTxt)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Whatever was typed becomes the title, an empty string included;
                                // the description dialog below ignores empty input instead.
                                homeworkTitle.setText(hwTitleInputBuilder.getEditText().getText().toString());
                                dialog.dismiss();
                            }
                        });
                hwTitleInputBuilder.create(ResConstants.DefaultQMUIStyle).show();
                //弹出键盘
                QMUIKeyboardHelper.showKeyboard(hwTitleInputBuilder.getEditText(), true);
            }
        });
        homeworkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String placeHolder = DefHwInfoText;
                String initText = homeworkInfo.getText() == null ? "" : homeworkInfo.getText().toString();
                // When the view still shows the placeholder, the dialog starts empty and uses the
                // placeholder only as a hint.
                if (placeHolder.equals(initText)) {
                    initText = "";
                }
                hwInfoInputBuilder = new CyAutoRiseUpDialogBuilder(ArrangeHomeworkActivity.this)
                        .setPlaceHolder(placeHolder)
                        .setInitText(initText)
                        .setLineCnt(3)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                String val = hwInfoInputBuilder.getEditText().getText().toString();
                                // Empty input leaves the old text in place, so once a description
                                // is set this dialog cannot clear it.
                                if (!StringUtil.isEmpty(val)) {
                                    homeworkInfo.setText(val);
                                }
                                dialog.dismiss();
                            }
                        });
                hwInfoInputBuilder.create(ResConstants.DefaultQMUIStyle).show();
                //弹出键盘
                QMUIKeyboardHelper.showKeyboard(hwInfoInputBuilder.getEditText(), true);
            }
        });
        publishTsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen date is kept only as yyyy-MM-dd text in startDay, and both submit
                // paths send that text as publicTs. The picker is limited to the range fixed in
                // onCreate.
                TimePickerView pvTime = new TimePickerBuilder(ArrangeHomeworkActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startDay.setText(DateUtil.trans2Str(date, "yyyy-MM-dd"));
                    }
                })
                        .setTitleText("选择公布日期")
                        .setRangDate(pickerCalStart, pickerCalEnd)
                        .build();
                pvTime.show();
            }
        });
        submitEndTsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the publish picker but writes endDay, which is sent as endTs. Both
                // pickers share one range.
                TimePickerView pvTime = new TimePickerBuilder(ArrangeHomeworkActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endDay.setText(DateUtil.trans2Str(date, "yyyy-MM-dd"));
                    }
                })
                        .setTitleText("选择截止日期")
                        .setRangDate(pickerCalStart, pickerCalEnd)
                        .build();
                pvTime.show();
            }
        });
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode this button deletes the homework after a confirmation; in create
                // mode it closes the screen without saving.
                if (isEditMode) {
                    //删除作业
                    AlertView alertView = new AlertView.Builder()
                            .setContext(getActivity())
                            .setStyle(AlertView.Style.Alert)
                            .setCancelText("取消")
                            .setOthers(new String[]{"确定"})
                            .setTitle("删除作业")
                            .setMessage("确定要删除作业吗？")
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 0 is the first entry of setOthers, the 确定 button,
                                    // and only that entry starts the delete request.
                                    if (position == 0) {
                                        cancelHomework();
                                    }
                                }
                            }).build();
                    alertView.show();
                } else {
                    finish();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditMode) {
                    //修改作业
                    AlertView alertView = new AlertView.Builder()
                            .setContext(getActivity())
                            .setStyle(AlertView.Style.Alert)
                            .setCancelText("取消")
                            .setOthers(new String[]{"确定"})
                            .setTitle("修改作业")
                            .setMessage("确定要修改作业吗？")
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // As with delete, only the 确定 entry at position 0 sends the
                                    // modify request.
                                    if (position == 0) {
                                        updateHomework();
                                    }
                                }
                            }).build();
                    alertView.show();
                } else {
                    // Creating sends at once, with no confirmation; createHomework does its own
                    // field checks.
                    createHomework();
                }
            }
        });
        footAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //尝试添加图片
                WOption belongClzz = getSelectedClzz();
                // Every attachment needs a selected class, because uploads are keyed by its id.
                // Without one the tap does nothing and shows no message. In edit mode the loaded
                // class is selected, so this check passes.
                if (belongClzz == null) {
                    return;
                }
                // The total cap of four is checked before the picker opens. The per-type limits
                // for video and voice follow in their own buttons; images have no separate limit.
                if (checkUnitCnt() == false) {
                    return;
                }
                // Picks one image, from the gallery or the camera; the result comes back through
                // onActivityResult under REQUEST_CODE_IMG_CHOOSE.
                Matisse.from(ArrangeHomeworkActivity.this)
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
                //尝试添加视频
                WOption belongClzz = getSelectedClzz();
                if (belongClzz == null) {
                    return;
                }
                if (checkUnitCnt() == false) {
                    return;
                }
                UnitCnter unitCnter = getUnitTypeCnt();
                // Only one video is allowed per homework. It is counted from the current adapter
                // data, so deleting the video card allows a new one.
                if (unitCnter.videoCnt > 0) {
                    WinToast.toast(getApplicationContext(), "每个作业最多只能包含1个视频");
                    return;
                }
                //启动系统摄像机
                Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                // The system camera receives quality 0, the byte limit and the 60-second limit,
                // and its result returns under REQUEST_CODE_VIDEO_CHOOSE.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//0最低品质，1最高品质
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Video_FileSize_Limit);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Video_Duration_Limit);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_CHOOSE);
            }
        });
        footAddVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //尝试添加声音
                WOption belongClzz = getSelectedClzz();
                if (belongClzz == null) {
                    return;
                }
                if (checkUnitCnt() == false) {
                    return;
                }
                UnitCnter unitCnter = getUnitTypeCnt();
                // Only one voice recording is allowed per homework, counted the same way as
                // videos.
                if (unitCnter.voiceCnt > 0) {
                    //如果已经有了一个语音了
                    WinToast.toast(getApplicationContext(), "每个作业最多只能包含1个音频");
                    return;
                }

                CnVoiceRecorder voiceRecorder = new CnVoiceRecorder(ArrangeHomeworkActivity.this, 120);
                // Once the recording has been transcoded, the callback passes the file and its
                // rough length straight to uploadVoice.
                voiceRecorder.setTranscodeFinishedCallback(new TranscodeFinishedCallback() {
                    @Override
                    public void onTranscodeFinish(File targetFile, long voRoughLen) {
                        //处理
                        uploadVoice(targetFile, voRoughLen);
                    }
                });
                voiceRecorder.show();
            }
        });
    }

    private void cancelHomework() {
        // Runs only in edit mode. On a zero retCode it shows a toast and finishes; a non-zero code
        // shows the server message and keeps the screen open. Every reply path calls unblock to
        // end the loading state opened by showLoadingDialog.
        if (isEditMode == false) {
            return;
        }
        SettedHomeworkCancelReq req = new SettedHomeworkCancelReq();
        req.homework = hwId;
        //发送并处理
        showLoadingDialog("删除中");
        Netty.sendReq(req).done(new NtResolve<SettedHomeworkCancelResp>() {
            @Override
            public void resolve(SettedHomeworkCancelResp resp, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                } else {
                    WinToast.toast(getApplicationContext(), "作业删除成功");
                    finish();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errorMsg, Exception err, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
            }
        });
    }
    private void updateHomework() {
        if (isEditMode == false) {
            return;
        }
        // Sends the id, title, description, dates and units. Class and lesson are not sent in this
        // request.
        SettedHomeworkModifyReq req = new SettedHomeworkModifyReq();
        req.homework = hwId;
        req.title = homeworkTitle.getText().toString();
        req.content = homeworkInfo.getText().toString();
        // A description still equal to the placeholder goes out as null.
        if (DefHwInfoText.equals(req.content)) {
            req.content = null;
        }
        //布置日期，到期日期
        String startDayStr = startDay.getText().toString();
        // Each missing date stops the request with a toast. Both fields are normally already
        // filled by resetTimeRange or by the load reply.
        if (StringUtil.isEmpty(startDayStr)) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择发布日期");
            return;
        }
        String endDayStr = endDay.getText().toString();
        if (StringUtil.isEmpty(endDayStr)) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择截止日期");
            return;
        }
        req.publicTs = startDayStr;
        req.endTs = endDayStr;
        //组装topicUnit数据
        List<AdtTopicUnit> list = tuAdapter.getData();
        // Units are sent only when at least one exists; with an empty list req.units is left
        // unassigned. Each adapter item contributes its wrapped WCommonTopicUnit, in display
        // order.
        if (list != null && list.size() > 0) {
            List<WCommonTopicUnit> uList = new ArrayList<>();
            for (AdtTopicUnit adtTopicUnit : list) {
                uList.add(adtTopicUnit.getUnit());
            }
            req.units = uList;
        }
        //发送并处理
        showLoadingDialog("提交中");
        Netty.sendReq(req).done(new NtResolve<SettedHomeworkModifyResp>() {
            @Override
            public void resolve(SettedHomeworkModifyResp resp, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                } else {
                    WinToast.toast(getApplicationContext(), "作业修改成功");
                    finish();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errorMsg, Exception err, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Checks run in the order class, lesson, publish date, end date, and the first missing one
     * stops with its own toast. For example, with a class but no lesson the user sees "尚未选择课次" and
     * nothing is sent.
     */
    private void createHomework() {
        WOption belongClzz = getSelectedClzz();
        if (belongClzz == null) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择课程");
            return;
        }
        WOption belongLesson = getSelectedLesson();
        if (belongLesson == null) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择课次");
            return;
        }
        //布置日期，到期日期
        String startDayStr = startDay.getText().toString();
        if (StringUtil.isEmpty(startDayStr)) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择发布日期");
            return;
        }
        String endDayStr = endDay.getText().toString();
        if (StringUtil.isEmpty(endDayStr)) {
            WinToast.toast(ArrangeHomeworkActivity.this, "尚未选择截止日期");
            return;
        }
        HomeworkArrangeReq req = new HomeworkArrangeReq();
        // Option ids are strings, so they must hold a decimal number; otherwise Long.parseLong
        // throws NumberFormatException.
        req.clzz = Long.parseLong(belongClzz.id);
        req.specifyLesson = Long.parseLong(belongLesson.id);
        // The title is sent as shown, even if it is empty; in create mode reRender may have set it
        // from the lesson name.
        req.title = homeworkTitle.getText().toString();
        req.content = homeworkInfo.getText().toString();
        if (DefHwInfoText.equals(req.content)) {
            req.content = null;
        }
        //布置日期，到期日期
        req.publicTs = startDayStr;
        req.endTs = endDayStr;

        //组装topicUnit数据
        List<AdtTopicUnit> list = tuAdapter.getData();
        if (list != null && list.size() > 0) {
            List<WCommonTopicUnit> uList = new ArrayList<>();
            for (AdtTopicUnit adtTopicUnit : list) {
                uList.add(adtTopicUnit.getUnit());
            }
            req.units = uList;
        }

        //发送并处理
        showLoadingDialog("提交中");
        // Follows the same pattern as the other requests: unblock on every reply, a toast with the
        // server message on failure, and a toast plus finish on success. A rejected request only
        // ends the loading state.
        Netty.sendReq(req).done(new NtResolve<HomeworkArrangeResp>() {
            @Override
            public void resolve(HomeworkArrangeResp resp, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                } else {
                    WinToast.toast(getApplicationContext(), "作业发布成功");
                    finish();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errorMsg, Exception err, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
            }
        });
    }

    /**
     * 往服务器投递录音数据
     */
    private void uploadVoice(File target, long voRoughLen) {
        // A voice upload needs a selected class, whose id keys the upload.
        WOption belongClzz = getSelectedClzz();
        if (belongClzz == null) {
            return;
        }
        // A file over 20,971,520 bytes is refused with a toast before any loading dialog opens.
        if (target.length() > VoiceFileSize_Limit) {
            WinToast.toast(getApplicationContext(), "语音文件大小不能超过20M");
            return;
        }
        // The loading dialog is held under the key "VoiceUploading", and both reply paths release
        // it with unMonopolize using the same key, so the two strings must stay equal.
        monopolizeLoadingDialog("VoiceUploading", "语音上传中");
        Netty.uploadFile("TopicVoice", belongClzz.id, target.getAbsolutePath()).done(new CommonResolve() {
            @Override
            public CommonTask resolve(String dataStr) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("VoiceUploading");
                //转化为JSONObject
                JSONObject object = null;
                try {
                    // A body that is not JSON ends quietly: the loading state is already released
                    // and no unit is added.
                    object = new JSONObject(dataStr);
                } catch (Exception err) {
                    //数据结构错误
                    return null;
                }
                // onJSONReceived switches on this msgType tag. The object is sent to the handler
                // as a CommonEvent_Json message, not handled inline here.
                object.put("msgType", "UploadVoiceResult");
                Message msg = Message.obtain();
                msg.what = HandlerSupport.CommonEvent_Json;
                msg.obj = object;
                ArrangeHomeworkActivity.this.getHandlerSupport().sendMessage(msg);
                return null;
            }
        }, new CommonReject() {
            @Override
            public CommonTask reject(int code, String retMsg, String detail) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("VoiceUploading");
                // The server text is shown on whichever BaseActivity is in front, which may no
                // longer be this screen. An empty message shows nothing.
                if (StringUtil.isEmpty(retMsg) == false) {
                    BaseActivity baseActivity = AppManager.currentBaseActivity();
                    if (baseActivity != null) {
                        baseActivity.getHandlerSupport().toast(retMsg);
                    }
                }
                return null;
            }
        });
    }

    //-----------------------------------工具函数------------------------------------
    private WOption getSelectedLesson() {
        // Applies the same bounds rules as getSelectedOption to lessons: an empty list, a negative
        // index or an index past the end gives null.
        if (lessons == null || lessons.size() == 0) {
            return null;
        }
        if (lessonIdx < 0) {
            return null;
        }
        if (lessonIdx >= lessons.size()) {
            return null;
        }
        return lessons.get(lessonIdx);
    }

    /**
     * Class counterpart of getSelectedLesson. The attachment buttons, the voice and video uploads,
     * onActivityResult and createHomework all stop when it returns null.
     */
    private WOption getSelectedClzz() {
        if (clzzes == null || clzzes.size() == 0) {
            return null;
        }
        if (clzzIdx < 0) {
            return null;
        }
        if (clzzIdx >= clzzes.size()) {
            return null;
        }
        return clzzes.get(clzzIdx);
    }

    /**
     * Works in two stages under two loading keys: compression under "PicZiping", then upload of
     * the compressed file under "PicUploading", each key released with unMonopolize. idStr is the
     * class id that keys the upload. A compression failure shows its retMsg and ends there.
     */
    private void smartUploadImage(String origPath, final String idStr) {
        //尝试智能压缩上传图片
        monopolizeLoadingDialog("PicZiping", "图片压缩中");
        PicZipUtil.smartZipPic(origPath, new PicZipTaskCallback() {
            @Override
            public void complete(final PicZipTaskInfo info) {
                if (info.retCode != 0) {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("PicZiping");
                    WinToast.toast(getApplicationContext(), info.retMsg);
                } else {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("PicZiping");
                    ArrangeHomeworkActivity.this.getHandlerSupport().monopolize("PicUploading", "图片上传中", false);
                    Netty.uploadFile("TopicImg", idStr, info.tarPath).done(new CommonResolve() {
                        @Override
                        public CommonTask resolve(String dataStr) {
                            // The compressed copy is deleted in both reply paths, before the body
                            // is parsed, so it is removed even when the body is not JSON.
                            info.delTarFile();
                            ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("PicUploading");
                            //转化为JSONObject
                            JSONObject object = null;
                            try {
                                object = new JSONObject(dataStr);
                            } catch (Exception err) {
                                //数据结构错误
                                return null;
                            }
                            // Tagged for onJSONReceived, whose UploadImageResult case adds the
                            // picture unit.
                            object.put("msgType", "UploadImageResult");
                            Message msg = Message.obtain();
                            msg.what = HandlerSupport.CommonEvent_Json;
                            msg.obj = object;
                            ArrangeHomeworkActivity.this.getHandlerSupport().sendMessage(msg);
                            return null;
                        }
                    }, new CommonReject() {
                        @Override
                        public CommonTask reject(int code, String retMsg, String detail) {
                            info.delTarFile();
                            ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("PicUploading");
                            if (StringUtil.isEmpty(retMsg) == false) {
                                BaseActivity baseActivity = AppManager.currentBaseActivity();
                                if (baseActivity != null) {
                                    baseActivity.getHandlerSupport().toast(retMsg);
                                }
                            }
                            return null;
                        }
                    });
                }
            }
        });
    }

    //-------------------------------------------辅助代码------------------------------------------
    public static final int REQUEST_CODE_IMG_CHOOSE = 0x121;
    /**
     * These two request codes tell the image picker's result apart from the camera's in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_VIDEO_CHOOSE = 0x122;

    /**
     * Results are dropped when no class is selected or the result code is not RESULT_OK, which
     * covers a cancelled picker or camera. Any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WOption belongClzz = getSelectedClzz();
        if (belongClzz == null) {
            return;
        }
        //取消
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        String videoPath;
        switch (requestCode) {
            case REQUEST_CODE_IMG_CHOOSE:
                if (data == null) {
                    break;
                }
                // A gallery selection wins. With no selected path the camera capture path is
                // tried, and if that is empty too, the result is logged and ignored.
                List<String> pathList = Matisse.obtainSelectPathResult(data);
                String cropPath = null;
                if (pathList == null || pathList.size() == 0) {
                    cropPath = Matisse.obtainCaptureImageResult(data);
                } else {
                    cropPath = pathList.get(0);
                }
                if (StringUtil.isEmpty(cropPath)) {
                    Logger.w("no cropPath,ignore");
                    break;
                }
                // Images take the compress-then-upload path; videos below are uploaded as
                // recorded.
                smartUploadImage(cropPath, belongClzz.id);
                break;
            case REQUEST_CODE_VIDEO_CHOOSE:
                if (data == null) {
                    break;
                }
                Uri videoUri = data.getData();
                // The camera returns a content Uri, which is turned into a file path so the size
                // can be checked and the file uploaded.
                videoPath = FileUtil.getFilePathByUri(this, videoUri);
                Logger.w("录制视频路径：" + videoPath);
                File file = new File(videoPath);
                // A recorded file over 31,457,280 bytes is refused here with a toast and is not
                // uploaded.
                if (file.length() > Video_FileSize_Limit) {
                    WinToast.toast(getApplicationContext(), "视频文件大小不能超过30M");
                    break;
                }
                // Follows the voice upload pattern: the "VideoUploading" key is released in both
                // replies, and a successful body is tagged UploadVideoResult for onJSONReceived.
                monopolizeLoadingDialog("VideoUploading", "视频上传中");
                Netty.uploadFile("TopicVideo", belongClzz.id, videoPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String dataStr) {
                        ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("VideoUploading");
                        //转化为JSONObject
                        JSONObject object = null;
                        try {
                            object = new JSONObject(dataStr);
                        } catch (Exception err) {
                            //数据结构错误
                            return null;
                        }
                        object.put("msgType", "UploadVideoResult");
                        Message msg = Message.obtain();
                        msg.what = HandlerSupport.CommonEvent_Json;
                        msg.obj = object;
                        ArrangeHomeworkActivity.this.getHandlerSupport().sendMessage(msg);
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String retMsg, String detail) {
                        ArrangeHomeworkActivity.this.getHandlerSupport().unMonopolize("VideoUploading");
                        if (StringUtil.isEmpty(retMsg) == false) {
                            BaseActivity baseActivity = AppManager.currentBaseActivity();
                            if (baseActivity != null) {
                                baseActivity.getHandlerSupport().toast(retMsg);
                            }
                        }
                        return null;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds a voice unit from the reply's resId and url, gives it a fresh random uid, marks it
     * isCreating and appends it to the adapter. onJSONReceived has already checked for resId > 0
     * and a non-empty url before calling here.
     */
    private WCommonTopicUnit createVoiceUnit(JSONObject object) {
        long resId = Long.parseLong(object.optString("resId", "-1"));
        String url = object.optString("url");
        //重新生成唯一id
        WCommonTopicUnit unit = new WCommonTopicUnit();
        unit.isCreating = true;
        unit.type = ResConstants.TopicUnit_Voice; //语音
        // The uid is generated here, 16 random characters, not taken from the server reply.
        unit.uid = StringUtil.randomString(16);
        unit.url = url;
        unit.content = null;
        unit.resId = resId;
        unit.coverOrIcon = "";
        unit.coverRw = 0;
        unit.coverRh = 0;
        unit.encrypted = false;
        unit.encryptFactor = null;
        // When the adapter reports no data, a new list is started. Either way the list is passed
        // back through setNewData so the new card shows.
        List<AdtTopicUnit> list = tuAdapter.getData();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new AdtTopicUnit(unit));
        tuAdapter.setNewData(list);
        return unit;
    }

    /**
     * Identical to createVoiceUnit except for the video type.
     */
    private WCommonTopicUnit createVideoUnit(JSONObject object) {
        long resId = Long.parseLong(object.optString("resId", "-1"));
        String url = object.optString("url");
        //重新生成唯一id
        WCommonTopicUnit unit = new WCommonTopicUnit();
        unit.isCreating = true;
        unit.type = ResConstants.TopicUnit_Video; //视频
        unit.uid = StringUtil.randomString(16);
        unit.url = url;
        unit.content = null;
        unit.resId = resId;
        unit.coverOrIcon = "";
        unit.coverRw = 0;
        unit.coverRh = 0;
        unit.encrypted = false;
        unit.encryptFactor = null;
        List<AdtTopicUnit> list = tuAdapter.getData();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new AdtTopicUnit(unit));
        tuAdapter.setNewData(list);
        return unit;
    }

    /**
     * Same as the voice and video builders but with the picture type and a null coverOrIcon, where
     * those two use an empty string.
     */
    private WCommonTopicUnit createPicUnit(JSONObject object) {
        long resId = Long.parseLong(object.optString("resId", "-1"));
        String url = object.optString("url");
        //重新生成唯一id
        WCommonTopicUnit unit = new WCommonTopicUnit();
        unit.isCreating = true;
        unit.type = ResConstants.TopicUnit_Pic; //图片
        unit.uid = StringUtil.randomString(16);
        unit.url = url;
        unit.content = null;
        unit.resId = resId;
        unit.coverOrIcon = null;
        unit.coverRw = 0;
        unit.coverRh = 0;
        unit.encrypted = false;
        unit.encryptFactor = null;
        List<AdtTopicUnit> list = tuAdapter.getData();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new AdtTopicUnit(unit));
        tuAdapter.setNewData(list);
        return unit;
    }

    /**
     * Handles the tagged messages from the upload replies. An upload becomes a unit only when
     * resId parses above zero and url is non-empty. For example, a reply without resId falls back
     * to "-1", parses to -1 and is dropped with no message. TopicUnitReady only redraws the list.
     */
    @Override
    protected void onJSONReceived(JSONObject object) {
        String msgType = object.optString("msgType");
        switch (msgType) {
            case "UploadVoiceResult":
                // resId and url are declared in this first case and reused by the later ones,
                // because all cases of a switch share one scope. A non-numeric resId makes
                // Long.parseLong throw.
                long resId = Long.parseLong(object.optString("resId", "-1"));
                String url = object.optString("url");
                if (resId > 0 && !(StringUtil.isEmpty(url))) {
                    //成功
                    createVoiceUnit(object);
                    Logger.w("添加音频成功");
                }
                break;
            case "UploadVideoResult":
                resId = Long.parseLong(object.optString("resId", "-1"));
                url = object.optString("url");
                if (resId > 0 && !(StringUtil.isEmpty(url))) {
                    //成功
                    createVideoUnit(object);
                    Logger.w("添加视频成功");
                }
                break;
            case "UploadImageResult":
                resId = Long.parseLong(object.optString("resId", "-1"));
                url = object.optString("url");
                if (resId > 0 && !(StringUtil.isEmpty(url))) {
                    //成功
                    createPicUnit(object);
                    Logger.w("添加图片成功");
                }
                break;
            case "TopicUnitReady":
                Logger.w("帖子子单元加载完成");
                // notifyDataSetChanged redraws the list without replacing its data.
                tuAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * First link of the create-mode chain. A successful reply selects the first school, or -1 when
     * there are none, and continues with resetClzzOpts. A non-zero retCode shows the message and
     * stops the chain, leaving the earlier lists as they were.
     */
    private void resetSchoolOpts() {
        TeacherSchoolOptsReq req = new TeacherSchoolOptsReq();
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TeacherSchoolOptsResp>() {
            @Override
            public void resolve(TeacherSchoolOptsResp resp, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                } else {
                    // An empty or null school list clears the current list; otherwise the reply
                    // list replaces the field's object itself.
                    if (resp.schools == null || resp.schools.size() <= 0) {
                        schoolIdx = -1;
                        schools.clear();
                    } else {
                        schoolIdx = 0;
                        schools = resp.schools;
                    }
                    // resetClzzOpts also runs when the list came back empty, so the class and
                    // lesson state is cleared as well.
                    resetClzzOpts();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception err, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Drops the current class and its index first in both branches, so while a request is in
     * flight getSelectedClzz returns null and the attachment buttons do nothing. With a school
     * selected it then fetches that school's classes; the reply selects the first one and calls
     * resetLessonOpts.
     */
    private void resetClzzOpts() {
        if (schoolIdx == -1) {
            clzzIdx = -1;
            clzzes.clear();
        } else {
            //旧校区的课程先作废，免得为它再取一次课时
            clzzIdx = -1;
            clzzes.clear();
            TeacherClzzOpts2Req req = new TeacherClzzOpts2Req();
            // schoolIdx must be a valid index here. It is set either from the list just loaded or
            // from the dialog built over that list.
            req.school = Long.parseLong(schools.get(schoolIdx).id);
            showLoadingDialog(null);
            Netty.sendReq(req).done(new NtResolve<TeacherClzzOpts2Resp>() {
                @Override
                public void resolve(TeacherClzzOpts2Resp resp, NettyTask task) {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                    if (resp.retCode != 0) {
                        WinToast.toast(getApplicationContext(), resp.retMsg);
                    } else {
                        if (resp.clzzes == null || resp.clzzes.size() <= 0) {
                            clzzIdx = -1;
                            clzzes.clear();
                        } else {
                            // As with schools, the reply list replaces the field's object and the
                            // first class is selected.
                            clzzIdx = 0;
                            clzzes = resp.clzzes;
                        }
                        resetLessonOpts();
                    }
                }
            }, new NtReject() {
                @Override
                public void reject(String errMsg, Exception err, NettyTask task) {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                }
            });
        }
        // Both branches have dropped the class, so this clears the lessons and re-renders. In the
        // request branch it runs again once the class reply arrives.
        resetLessonOpts();
    }

    /**
     * With no class, it clears the lessons and redraws at once. Otherwise it fetches the class's
     * lessons and keeps the old list until the reply arrives, which selects the first lesson (or
     * -1) and redraws. A non-zero retCode only shows a toast and skips the redraw.
     */
    private void resetLessonOpts() {
        if (clzzIdx == -1) {
            lessonIdx = -1;
            lessons.clear();
            //直接渲染吧
            reRender();
        } else {
            TeacherClzzLessonOptReq req = new TeacherClzzLessonOptReq();
            // Uses the id of the currently selected class, so clzzIdx must index clzzes here.
            req.clzz = Long.parseLong(clzzes.get(clzzIdx).id);
            showLoadingDialog(null);
            Netty.sendReq(req).done(new NtResolve<TeacherClzzLessonOptResp>() {
                @Override
                public void resolve(TeacherClzzLessonOptResp resp, NettyTask task) {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                    if (resp.retCode != 0) {
                        WinToast.toast(getApplicationContext(), resp.retMsg);
                    } else {
                        if (resp.lessons == null || resp.lessons.size() <= 0) {
                            lessonIdx = -1;
                            lessons.clear();
                        } else {
                            lessonIdx = 0;
                            lessons = resp.lessons;
                        }
                        //统一渲染
                        reRender();
                    }
                }
            }, new NtReject() {
                @Override
                public void reject(String errMsg, Exception err, NettyTask task) {
                    ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                }
            });
        }
    }

    /**
     * Fills only empty date fields. The start defaults to today, and the end to seven days after
     * the start, whether that start was already shown or just defaulted. A field that already
     * holds text is written back unchanged.
     */
    private void resetTimeRange() {
        String startDayStr = startDay.getText().toString();
        String endDayStr = endDay.getText().toString();
        if (StringUtil.isEmpty(startDayStr)) {
            Date startDateObj = new Date();
            startDayStr = DateUtil.trans2Str(startDateObj, "yyyy-MM-dd");
        }
        if (StringUtil.isEmpty(endDayStr)) {
            Date endDateObj = DateUtil.addDay(7, DateUtil.trans2Date(startDayStr, "yyyy-MM-dd"));
            endDayStr = DateUtil.trans2Str(endDateObj, "yyyy-MM-dd");
        }
        startDay.setText(startDayStr);
        endDay.setText(endDayStr);
    }

    //加载一份已经布置的作业
    public void loadSettedHomework() {
        // Loads the saved homework for hwId. The reply appends one school, one class and one
        // lesson to the lists and selects each, sets the dates, title and description, and
        // replaces the adapter data. It appends rather than clears, so the lists must start empty,
        // as they do when preInit calls it.
        SettedHomeworkReq req = new SettedHomeworkReq();
        req.homework = hwId;
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<SettedHomeworkResp>() {
            @Override
            public void resolve(SettedHomeworkResp resp, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                } else {
                    //渲染
                    //注意：虽然只有一个选项，但是也要选中它以免搞错提交内容
                    //校区
                    WOption sch = new WOption();
                    // Numeric ids from the reply are stored as strings to fit WOption, the same
                    // form the create-mode lists use.
                    sch.id = String.valueOf(resp.school);
                    sch.name = resp.schoolName;
                    schools.add(sch);
                    schoolIdx = 0;
                    //课程
                    WOption clz = new WOption();
                    clz.id = String.valueOf(resp.clzz);
                    clz.name = resp.clzzName;
                    clzzes.add(clz);
                    clzzIdx = 0;
                    //课次
                    WOption les = new WOption();
                    les.id = String.valueOf(resp.lesson);
                    les.name = resp.lessonName;
                    lessons.add(les);
                    lessonIdx = 0;
                    //日期
                    startDay.setText(resp.publicTs);
                    // These overwrite the default dates that resetTimeRange wrote before the reply
                    // arrived.
                    endDay.setText(resp.endTs);
                    //标题
                    homeworkTitle.setText(resp.title);
                    //内容
                    homeworkInfo.setText(resp.content);
                    //数组数据
                    List<AdtTopicUnit> adtTopicUnitList = new ArrayList<>();
                    // Each saved unit is wrapped for the adapter; a null units list gives an empty
                    // adapter list rather than a null one.
                    if (resp.units != null) {
                        for (WCommonTopicUnit u : resp.units) {
                            AdtTopicUnit unit = new AdtTopicUnit(u);
                            adtTopicUnitList.add(unit);
                        }
                    }
                    // reRender comes last because in edit mode it reads the lesson option added
                    // above.
                    tuAdapter.setNewData(adtTopicUnitList);
                    //渲染
                    reRender();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception err, NettyTask task) {
                ArrangeHomeworkActivity.this.getHandlerSupport().unblock();
            }
        });
    }
    /**
     * Caps attachments at four, all types together. With three it returns true and a fourth may be
     * added; with four it shows a toast and returns false. The check runs when a button is tapped,
     * not when an upload reply adds the unit.
     */
    public boolean checkUnitCnt() {
        if (tuAdapter.getData() != null && tuAdapter.getData().size() >= 4) {
            WinToast.toast(getApplicationContext(), "附件最多添加4个");
            return false;
        }
        return true;
    }

    /**
     * Tallies the adapter's units by type into a fresh UnitCnter. The video and voice buttons read
     * it to allow at most one of each.
     */
    public UnitCnter getUnitTypeCnt() {
        UnitCnter unitCnter = new UnitCnter();
        if (tuAdapter.getData() == null) {
            return unitCnter;
        }
        for (AdtTopicUnit adtTopicUnit : tuAdapter.getData()) {
            // Units of any other type add to no counter.
            switch (adtTopicUnit.getUnit().type) {
                case ResConstants.TopicUnit_Pic: //图片
                    unitCnter.picCnt += 1;
                    break;
                case ResConstants.TopicUnit_Video: //视频
                    unitCnter.videoCnt += 1;
                    break;
                case ResConstants.TopicUnit_Voice: //语音
                    unitCnter.voiceCnt += 1;
                    break;
            }
        }
        return unitCnter;
    }

    @Override
    protected void onEnter() {

    }
}
