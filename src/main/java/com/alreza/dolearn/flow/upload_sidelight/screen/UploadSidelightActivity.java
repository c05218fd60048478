/*
 * Lets the user pick a school and then a class from options the server returns, edit a title and
 * description in input dialogs, attach uploaded pictures and a recorded video, and send it all as
 * one create request from the options menu. Loading runs resetSchoolOpts, then resetClzzOpts, then
 * reRender, and it keeps the two option lists and their indices in step. An attachment goes from
 * the picker or camera to onActivityResult, then to an upload whose callback tags the server JSON
 * with msgType and posts it through HandlerSupport. onJSONReceived then builds a unit and appends
 * it to tuAdapter's data, which is the attachment list that createSidelight submits. Every
 * attachment step and the submit need a selected class.
 */
package com.alreza.dolearn.flow.upload_sidelight.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alreza.android.widget.dialog.builder.CyAutoRiseUpDialogBuilder;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.web.api.frontend.train.req.SideLightCreateReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzOpts2Req;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherSchoolOptsReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.SideLightCreateResp;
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
import java.util.Date;
import java.util.List;

/**
 * Selection state is two option lists, each with an index where -1 means nothing is chosen;
 * getSelectedOption and getSelectedClzz turn any out-of-range index into null, so callers need
 * only a null check.
 */
public class UploadSidelightActivity extends BaseActivity {

    private TextView schoolName;
    private TextView clzzName;
    private RelativeLayout schoolRow;

    private List<WOption> schools = new ArrayList<>();
    /**
     * Index into schools, set to 0 or -1 by resetSchoolOpts and to the tapped row by the school
     * dialog.
     */
    private int schoolIdx = -1;
    private List<WOption> clzzes = new ArrayList<>();
    /**
     * Index into clzzes; reset to -1 whenever the school changes, and attachments are refused
     * until it points at an entry.
     */
    private int clzzIdx = -1;

    private RelativeLayout clzzRow;

    private TextView sidelightTitle;
    private TextView sidelightInfo;
    private LinearLayout footAddPic;
    private LinearLayout footAddVideo;
    private RecyclerView recyclerView;

    /**
     * Its data list is the attachment list: upload results append to it, the delete button removes
     * from it, and createSidelight reads it for the request.
     */
    private TopicUnitDeletableAdapter tuAdapter;
    /**
     * Kept as fields because each dialog's confirm action runs after the click handler has
     * returned and must read that dialog's edit text; every click builds a new builder.
     */
    private CyAutoRiseUpDialogBuilder slTitleInputBuilder;
    private CyAutoRiseUpDialogBuilder slInfoInputBuilder;

    private boolean isEditMode = false;
    /**
     * Description placeholder: the info dialog blanks it before editing, and createSidelight sends
     * null content while the label still equals it, so it is never submitted as text.
     */
    private String DefHwInfoText = "输入花絮文字描述，限100字";


    /**
     * Request codes that onActivityResult uses to tell the image picker result from the video
     * camera result.
     */
    public static final int REQUEST_CODE_IMG_CHOOSE = 0x121;
    public static final int REQUEST_CODE_VIDEO_CHOOSE = 0x122;
    /**
     * Given to the camera as EXTRA_DURATION_LIMIT; the returned file's length is not checked
     * again.
     */
    private static final int Video_Duration_Limit = 60;         //60s
    /**
     * 30 * 1024 * 1024 = 31457280 bytes; passed to the camera as the size limit and checked again
     * on the returned file, whose toast divides back down to 30.
     */
    private static final long Video_FileSize_Limit = 30L*1024L*1024L;     //30M
    private static final long ImageFileSize_Limit = 4L*1024L*1024L;       //4M
    /**
     * uploadVoice refuses files above this and prints the limit as 20 by dividing by 1024 twice.
     */
    private static final long VoiceFileSize_Limit = 20L * 1024L * 1024L;  //20M

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated, so the library is hooked
        // in before any of these views are created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The screen layout is inflated into BaseActivity's topContentView rather than set with
        // setContentView.
        LayoutInflater.from(this).inflate(R.layout.activity_upload_sidelight, topContentView);

        schoolName = findViewById(R.id.schoolName);
        clzzName = findViewById(R.id.clzzName);
        schoolRow = findViewById(R.id.schoolRow);
        clzzRow = findViewById(R.id.clzzRow);
        sidelightTitle = findViewById(R.id.sidelightTitle);
        sidelightInfo = findViewById(R.id.sidelightInfo);
        footAddPic = findViewById(R.id.footAddPic);
        footAddVideo = findViewById(R.id.footAddVideo);
        recyclerView = findViewById(R.id.recyclerView);

        // The recycler must be set up first so tuAdapter exists before initEvent wires handlers
        // that read it.
        initTopicUnitRecycler();
        preInit();

        // Asks for camera, storage and audio permissions at runtime; the granted callback is empty
        // and no denied action is set, so the screen carries on either way.
        AndPermission.with(this).runtime().permission(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"
        ).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
            }
        }).start();
    }

    /**
     * Lays attachments out in one horizontal row. The adapter is built with null data, and the
     * getData null checks elsewhere cover a null list.
     */
    private void initTopicUnitRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        tuAdapter = new TopicUnitDeletableAdapter(this, null, null);
        tuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete button is handled: the tapped entry is removed from the
                // adapter's own list, and the same list goes back to setNewData to redraw, so it
                // also drops out of what createSidelight submits.
                if (view.getId() == R.id.tuDelBtn) {
                    List<AdtTopicUnit> arr = (List<AdtTopicUnit>) adapter.getData();
                    arr.remove(position);
                    adapter.setNewData(arr);
                }
            }
        });
        recyclerView.setAdapter(tuAdapter);
    }

    /**
     * Starts the school request and then wires the handlers; the handlers check for empty lists,
     * so taps made while requests are pending only toast or return.
     */
    private void preInit() {
        setTitle("上传花絮");

        resetSchoolOpts();
        initEvent();
    }

    /**
     * Null for a null list or an index outside 0..size-1, so -1 and an index left stale by a
     * shorter list both read as no selection; for example, index 3 on a 3-item list gives null.
     */
    private WOption getSelectedOption(List<WOption> list, int idx) {
        if (list == null) {
            return null;
        }
        if (idx < 0 || idx >= list.size()) {
            return null;
        }
        return list.get(idx);
    }

    /**
     * Copies the selected school and class names into the two labels and blanks a label whose
     * selection is missing.
     */
    private void reRender() {
        WOption slo = getSelectedOption(schools, schoolIdx);
        WOption cso = getSelectedOption(clzzes, clzzIdx);
        if (slo != null) {
            schoolName.setText(slo.name);
        } else {
            schoolName.setText("");
        }
        if (cso != null) {
            clzzName.setText(cso.name);
        } else {
            clzzName.setText("");
        }
    }

    /**
     * Defers to BaseActivity and returns whatever task it supplies.
     */
    @Nullable
    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    private void initEvent() {
        schoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no schools loaded, a toast is shown instead of an empty dialog.
                if (schools == null || schools.size() == 0) {
                    WinToast.toast(getApplicationContext(), "没有可选校区");
                    return;
                }
                // Labels are built in list order, so the dialog's position `which` is also the
                // index into schools.
                String[] itemArr = new String[schools.size()];
                for (int i = 0; i < schools.size(); i++) {
                    itemArr[i] = schools.get(i).name;
                }
                // The current index is passed as the pre-checked row of the dialog.
                int cIdx = schoolIdx;
                QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(cIdx)
                        .setTitle("请选择校区")
                        .addItems(itemArr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WOption selected = schools.get(which);
                                // Choosing a school drops the old class choice, redraws both
                                // labels and reloads the class list.
                                schoolIdx = which;
                                clzzIdx = -1;
                                clzzes.clear();
                                reRender();
                                resetClzzOpts();
                                dialog.dismiss();
                            }
                        });
                builder.create(ResConstants.DefaultQMUIStyle).show();
            }
        });
        clzzRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty until resetClzzOpts has loaded classes for the chosen school; until
                // then only a toast is shown.
                if (clzzes == null || clzzes.size() == 0) {
                    WinToast.toast(getApplicationContext(), "没有可选课程");
                    return;
                }
                String[] itemArr = new String[clzzes.size()];
                for (int i = 0; i < clzzes.size(); i++) {
                    itemArr[i] = clzzes.get(i).name;
                }
                int cIdx = clzzIdx;
                QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(cIdx)
                        .setTitle("请选择课程")
                        .addItems(itemArr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WOption selected = clzzes.get(which);
                                // Only the class index changes; both lists stay as they are.
                                clzzIdx = which;
                                reRender();
                                dialog.dismiss();
                            }
                        });
                builder.create(ResConstants.DefaultQMUIStyle).show();
            }
        });
        sidelightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the dialog with the label's current text, which onEnter sets to a dated
                // default title.
                String initText = sidelightTitle.getText() == null ? "" : sidelightTitle.getText().toString();
                // Assigned to the field before the confirm action can run, because that action
                // reads the edit text back through slTitleInputBuilder.
                slTitleInputBuilder = new CyAutoRiseUpDialogBuilder(UploadSidelightActivity.this)
                        .setPlaceHolder("输入花絮标题")
                        .setInitText(initText)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Confirm copies the text as it stands, so an empty title is
                                // accepted here.
                                sidelightTitle.setText(slTitleInputBuilder.getEditText().getText().toString());
                                dialog.dismiss();
                            }
                        });
                slTitleInputBuilder.create(ResConstants.DefaultQMUIStyle).show();
                // Puts the soft keyboard on the dialog's edit box right after it is shown.
                QMUIKeyboardHelper.showKeyboard(slTitleInputBuilder.getEditText(), true);
            }
        });
        sidelightInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String initText = sidelightInfo.getText() == null ? "" : sidelightInfo.getText().toString();
                // The placeholder counts as no text, so the user starts from an empty box rather
                // than having to delete it.
                initText = DefHwInfoText.equals(initText) ? "" : initText;
                slInfoInputBuilder = new CyAutoRiseUpDialogBuilder(UploadSidelightActivity.this)
                        .setPlaceHolder(DefHwInfoText)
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
                                String content = slInfoInputBuilder.getEditText().getText().toString();
                                // Empty input leaves the label unchanged, so a cleared box cannot
                                // wipe an existing description.
                                if (!StringUtil.isEmpty(content)) {
                                    sidelightInfo.setText(content);
                                }
                                dialog.dismiss();
                            }
                        });
                slInfoInputBuilder.create(ResConstants.DefaultQMUIStyle).show();
                QMUIKeyboardHelper.showKeyboard(slInfoInputBuilder.getEditText(), true);
            }
        });
        footAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture needs a selected class, whose id later goes with the upload; with none
                // selected the tap is ignored without a message.
                WOption selected = getSelectedClzz();
                if (selected == null) {
                    return;
                }
                // Stops at the 12-attachment cap that checkUnitCnt enforces.
                if (!checkUnitCnt()) {
                    return;
                }
                // Opens the picker for a single image, with camera capture allowed; the result
                // comes back to onActivityResult under REQUEST_CODE_IMG_CHOOSE.
                Matisse.from(UploadSidelightActivity.this)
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
                WOption selected = getSelectedClzz();
                if (selected == null) {
                    return;
                }
                if (!checkUnitCnt()) {
                    return;
                }

                // Unlike pictures, only one video is allowed: getUnitTypeCnt counts video units,
                // and a count above zero blocks another one.
                UnitCnter cnter = getUnitTypeCnt();
                if (cnter.videoCnt > 0) {
                    WinToast.toast(getApplicationContext(),"每个花絮最多只能包含1个视频");
                    return;
                }

                // Launches the system video camera with quality 0, the low-quality setting, plus
                // the size and duration caps; the returned file's size is checked again in
                // onActivityResult.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Video_FileSize_Limit); //字节
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Video_Duration_Limit);
                startActivityForResult(intent, REQUEST_CODE_VIDEO_CHOOSE);
            }
        });
    }

    /**
     * Builds the create request from the selected class, the title and description labels and
     * every attachment in adapter order, then sends it behind a loading dialog. Only a missing
     * class stops submission here.
     */
    private void createSidelight() {
        WOption clzz = getSelectedClzz();
        if (clzz == null) {
            WinToast.toast(this, "尚未选择课程");
            return;
        }

        SideLightCreateReq req = new SideLightCreateReq();
        // Option ids are strings and the request takes the numeric id, so Long.parseLong throws
        // NumberFormatException on a non-numeric id.
        req.clzz = Long.parseLong(clzz.id);
        req.title = sidelightTitle.getText().toString();
        req.content = sidelightInfo.getText().toString();
        if (DefHwInfoText.equals(req.content)) {
            req.content = null;
        }

        // Each entry wraps the WCommonTopicUnit built when its upload finished; units stays unset
        // when there are no attachments.
        List<AdtTopicUnit> tus = tuAdapter.getData();
        if (tus != null && tus.size() > 0) {
            List<WCommonTopicUnit> units = new ArrayList<>();
            for (AdtTopicUnit tu : tus) {
                units.add(tu.getUnit());
            }
            req.units = units;
        }

        // The loading dialog is released with unblock in both the success and the failure
        // callback.
        showLoadingDialog("提交中");
        Netty.sendReq(req).done(new NtResolve<SideLightCreateResp>() {
            @Override
            public void resolve(SideLightCreateResp resp, NettyTask relatedTask) {
                getHandlerSupport().unblock();
                // A nonzero retCode keeps the screen open with the server message; only zero shows
                // the success toast and finishes the activity.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                WinToast.toast(getApplicationContext(), "花絮发布成功");
                finish();
            }
        }, new NtReject() {
            @Override
            public void reject(String rejMsg, Exception e, NettyTask relatedTask) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Uploads an audio file as TopicVoice under the selected class id and refuses files over 20
     * MiB; on success it posts the parsed reply as an UploadVoiceResult, which onJSONReceived
     * turns into a voice unit.
     */
    private void uploadVoice(File audioTmpFile, long duration) {
        WOption clzz = getSelectedClzz();
        if (clzz == null) {
            return;
        }

        if (audioTmpFile.length() > VoiceFileSize_Limit) {
            WinToast.toast(getApplicationContext(), "语音文件大小不能超过" + (VoiceFileSize_Limit / 1024 / 1024) + "M");
            return;
        }
        // The key passed here is passed again to unMonopolize in both callbacks to release this
        // dialog.
        monopolizeLoadingDialog("VoiceUploading", "语音上传中");

        Netty.uploadFile("TopicVoice", clzz.id, audioTmpFile.getAbsolutePath()).done(new CommonResolve() {
            @Override
            public CommonTask resolve(String rspStr) {
                // The dialog is released before parsing, so a reply that fails to parse ends with
                // no message and nothing added.
                getHandlerSupport().unMonopolize("VoiceUploading");
                JSONObject msgJO;
                try {
                    msgJO = new JSONObject(rspStr);
                } catch (Exception e) {
                    return null;
                }
                // This tag routes the message to the voice case in onJSONReceived.
                msgJO.put("msgType", "UploadVoiceResult");
                // handler message carrying a JSONObject
                Message msg = Message.obtain();
                msg.what = HandlerSupport.CommonEvent_Json;
                msg.obj = msgJO;
                // The result reaches onJSONReceived through HandlerSupport with what set to
                // CommonEvent_Json, rather than the adapter being changed inside the network
                // callback.
                getHandlerSupport().sendMessage(msg);
                return null;
            }
        }, new CommonReject() {
            @Override
            public CommonTask reject(int rc, String rm, String em) {
                getHandlerSupport().unMonopolize("VoiceUploading");
                if (!StringUtil.isEmpty(rm)) {
                    // The error goes through the activity that AppManager.currentBaseActivity
                    // returns, and is skipped when that is null or the message is empty.
                    BaseActivity activity = AppManager.currentBaseActivity();
                    if (activity != null) {
                        activity.getHandlerSupport().toast(rm);
                    }
                }
                return null;
            }
        });

    }

    /**
     * Same bounds rule as getSelectedOption, for the class list. Both add buttons,
     * onActivityResult, uploadVoice and createSidelight call it, so a null result stops them all.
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
     * Works in two stages, each behind its own keyed loading dialog: PicZipUtil compresses the
     * picture to a target file, and that file is uploaded as TopicImg under creatorId. Both upload
     * callbacks delete the compressed file.
     */
    private void smartUploadImage(final String path, final String creatorId) {
        monopolizeLoadingDialog("PicZiping", "图片压缩中");

        PicZipUtil.smartZipPic(path, new PicZipTaskCallback() {
            @Override
            public void complete(PicZipTaskInfo info) {
                // A failed compression releases its dialog and shows its message, and no upload is
                // started.
                if (info.retCode != 0) {
                    getHandlerSupport().unMonopolize("PicZiping");
                    WinToast.toast(UploadSidelightActivity.this.getApplicationContext(), info.retMsg);
                    return;
                }
                // The compression dialog is released before the upload dialog is taken, so only
                // one of them is up at a time.
                getHandlerSupport().unMonopolize("PicZiping");

                getHandlerSupport().monopolize("PicUploading", "图片上传中", false);
                Netty.uploadFile("TopicImg", creatorId, info.tarPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String rspStr) {
                        // The compressed copy is deleted before parsing, so it is removed even
                        // when the reply cannot be parsed.
                        info.delTarFile();
                        getHandlerSupport().unMonopolize("PicUploading");
                        JSONObject msgJO;
                        try {
                            msgJO = new JSONObject(rspStr);
                        } catch (Exception e) {
                            return null;
                        }
                        // Routes the reply to the image case of onJSONReceived, which adds a
                        // picture unit only when resId is positive and url is present.
                        msgJO.put("msgType", "UploadImageResult");
                        Message msg = Message.obtain();
                        msg.what = HandlerSupport.CommonEvent_Json;
                        msg.obj = msgJO;
                        getHandlerSupport().sendMessage(msg);
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int rc, String rm, String em) {
                        info.delTarFile();
                        getHandlerSupport().unMonopolize("PicUploading");
                        if (!StringUtil.isEmpty(rm)) {
                            BaseActivity activity = AppManager.currentBaseActivity();
                            if (activity != null) {
                                activity.getHandlerSupport().toast(rm);
                            }
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * With no class selected or a result other than RESULT_OK, every result is dropped before the
     * request code is looked at.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final WOption clzz = getSelectedClzz();
        if (clzz == null) {
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_IMG_CHOOSE:
                if (data == null) {
                    break;
                }
                // A gallery pick returns paths; when none came back the image was taken with the
                // camera, so the capture path is used. Only the first path is read, matching
                // maxSelectable(1).
                List<String> imgArr = Matisse.obtainSelectPathResult(data);
                String cropPath;
                if (imgArr == null || imgArr.size() == 0) {
                    cropPath = Matisse.obtainCaptureImageResult(data);
                } else {
                    cropPath = imgArr.get(0);
                }
                if (StringUtil.isEmpty(cropPath)) {
                    Logger.w("no cropPath,ignore");
                    break;
                }
                smartUploadImage(cropPath, clzz.id);
                break;
            case REQUEST_CODE_VIDEO_CHOOSE:
                if (data == null) {
                    break;
                }

                // The camera returns a Uri, which is turned into a file path so the size can be
                // checked and the file uploaded.
                String realPath = FileUtil.getFilePathByUri(this, data.getData());

                Logger.w("录制视频路径：" + realPath);

                File vf = new File(realPath);
                // Checks the returned file against the same 31457280-byte cap given to the camera.
                if (vf.length() > Video_FileSize_Limit) {
                    WinToast.toast(getApplicationContext(), "视频文件大小不能超过" + (Video_FileSize_Limit / 1024 / 1024) + "M");
                    return;
                }

                // The video upload runs inline here, releasing its keyed dialog in both callbacks
                // and tagging a parsed reply UploadVideoResult for onJSONReceived.
                monopolizeLoadingDialog("VideoUploading", "视频上传中");
                Netty.uploadFile("TopicVideo", clzz.id, realPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String rspStr) {
                        getHandlerSupport().unMonopolize("VideoUploading");
                        JSONObject msgJO;
                        try {
                            msgJO = new JSONObject(rspStr);
                        } catch (Exception e) {
                            return null;
                        }
                        msgJO.put("msgType", "UploadVideoResult");
                        Message msg = Message.obtain();
                        msg.what = HandlerSupport.CommonEvent_Json;
                        msg.obj = msgJO;
                        getHandlerSupport().sendMessage(msg);
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int rc, String rm, String em) {
                        getHandlerSupport().unMonopolize("VideoUploading");
                        if (!StringUtil.isEmpty(rm)) {
                            BaseActivity activity = AppManager.currentBaseActivity();
                            if (activity != null) {
                                activity.getHandlerSupport().toast(rm);
                            }
                        }
                        return null;
                    }
                });
                break;
        }
    }

    /**
     * Builds a voice unit from an upload reply and appends it to the row. resId defaults to -1
     * when missing, a case onJSONReceived has already filtered out. Each unit gets a fresh random
     * 16-character uid and isCreating set to true.
     */
    private WCommonTopicUnit createVoiceUnit(JSONObject msgJO) {
        long rid = Long.parseLong(msgJO.optString("resId", "-1"));
        String turl = msgJO.optString("url");

        WCommonTopicUnit tSpanVO = new WCommonTopicUnit();
        tSpanVO.isCreating = true;
        tSpanVO.type = ResConstants.TopicUnit_Voice; // voice
        tSpanVO.uid = StringUtil.randomString(16);
        tSpanVO.url = turl;
        tSpanVO.content = null;
        tSpanVO.resId = rid;
        tSpanVO.coverOrIcon = "";
        tSpanVO.coverRw = 0;
        tSpanVO.coverRh = 0;
        tSpanVO.encrypted = false;
        tSpanVO.encryptFactor = null;

        // getData may be null, so a new list stands in; the unit goes on the end and setNewData
        // redraws the row.
        List<AdtTopicUnit> atuList = tuAdapter.getData();
        if (atuList == null) {
            atuList = new ArrayList<>();
        }
        atuList.add(new AdtTopicUnit(tSpanVO));
        tuAdapter.setNewData(atuList);
        return tSpanVO;
    }

    /**
     * Same steps as createVoiceUnit, except the type is TopicUnit_Video, which getUnitTypeCnt
     * counts to hold the one-video limit.
     */
    private WCommonTopicUnit createVideoUnit(JSONObject msgJO) {
        long rid = Long.parseLong(msgJO.optString("resId", "-1"));
        String turl = msgJO.optString("url");

        WCommonTopicUnit tSpanVO = new WCommonTopicUnit();
        tSpanVO.isCreating = true;
        tSpanVO.type = ResConstants.TopicUnit_Video; // video
        tSpanVO.uid = StringUtil.randomString(16);
        tSpanVO.url = turl;
        tSpanVO.content = null;
        tSpanVO.resId = rid;
        tSpanVO.coverOrIcon = "";
        tSpanVO.coverRw = 0;
        tSpanVO.coverRh = 0;
        tSpanVO.encrypted = false;
        tSpanVO.encryptFactor = null;

        List<AdtTopicUnit> atuList = tuAdapter.getData();
        if (atuList == null) {
            atuList = new ArrayList<>();
        }
        atuList.add(new AdtTopicUnit(tSpanVO));
        tuAdapter.setNewData(atuList);
        return tSpanVO;
    }

    /**
     * Same steps as the other unit builders, except the type is TopicUnit_Pic and coverOrIcon is
     * null rather than an empty string.
     */
    private WCommonTopicUnit createPicUnit(JSONObject msgJO) {
        long rid = Long.parseLong(msgJO.optString("resId", "-1"));
        String turl = msgJO.optString("url");

        WCommonTopicUnit tSpanVO = new WCommonTopicUnit();
        tSpanVO.isCreating = true;
        tSpanVO.type = ResConstants.TopicUnit_Pic; // image
        tSpanVO.uid = StringUtil.randomString(16);
        tSpanVO.url = turl;
        tSpanVO.content = null;
        tSpanVO.resId = rid;
        tSpanVO.coverOrIcon = null;
        tSpanVO.coverRw = 0;
        tSpanVO.coverRh = 0;
        tSpanVO.encrypted = false;
        tSpanVO.encryptFactor = null;

        List<AdtTopicUnit> atuList = tuAdapter.getData();
        if (atuList == null) {
            atuList = new ArrayList<>();
        }
        atuList.add(new AdtTopicUnit(tSpanVO));
        tuAdapter.setNewData(atuList);
        return tSpanVO;
    }

    /**
     * Takes the JSON posted by the upload callbacks and dispatches on the msgType tag they added.
     * Each upload case adds a unit only when resId parses above zero and url is non-empty, so a
     * reply without resId (read as -1) or without a url adds nothing. Unknown tags are ignored.
     */
    @Override
    protected void onJSONReceived(JSONObject msg) {
        String msgType = msg.optString("msgType");
        switch (msgType) {
            case "UploadImageResult":
                long imgRid = Long.parseLong(msg.optString("resId", "-1"));
                String imgRurl = msg.optString("url");
                if (imgRid > 0 && !StringUtil.isEmpty(imgRurl)) {
                    createPicUnit(msg);
                    Logger.w("添加图片成功");
                }
                break;
            case "UploadVideoResult":
                long videoRid = Long.parseLong(msg.optString("resId", "-1"));
                String videoRurl = msg.optString("url");
                if (videoRid > 0 && !StringUtil.isEmpty(videoRurl)) {
                    createVideoUnit(msg);
                    Logger.w("添加视频成功");
                }
                break;
            case "UploadVoiceResult":
                long voiceRid = Long.parseLong(msg.optString("resId", "-1"));
                String voiceRurl = msg.optString("url");
                if (voiceRid > 0 && !StringUtil.isEmpty(voiceRurl)) {
                    createVoiceUnit(msg);
                    Logger.w("添加音频成功");
                }
                break;
            // Only redraws the row; no unit is added.
            case "TopicUnitReady":
                //加载子单元完成
                Logger.w("帖子子单元加载完成");
                tuAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onEnter() {
        // The default title is today's date formatted yyyy-MM-dd plus a fixed suffix, and the
        // title dialog later opens with this text.
        String today = DateUtil.trans2Str(new Date(), "yyyy-MM-dd");
        String defTitle = today + " 花絮";
        sidelightTitle.setText(defTitle);
    }

    /**
     * Fetches the school options, selects index 0 when any come back or -1 when none do, then
     * chains into resetClzzOpts so the class list follows that school. A nonzero retCode or a
     * failed request leaves the earlier lists as they were.
     */
    private void resetSchoolOpts() {
        TeacherSchoolOptsReq req = new TeacherSchoolOptsReq();
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TeacherSchoolOptsResp>() {
            @Override
            public void resolve(TeacherSchoolOptsResp resp, NettyTask relatedTask) {
                getHandlerSupport().unblock();

                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                if (resp.schools != null && resp.schools.size() > 0) {
                    schoolIdx = 0;
                    // The response list replaces the field, so later clear() calls act on that
                    // list.
                    schools = resp.schools;
                } else {
                    schoolIdx = -1;
                    schools.clear();
                }

                // The labels are redrawn by resetClzzOpts once its class request succeeds, not
                // here.
                resetClzzOpts();
            }
        }, new NtReject() {
            @Override
            public void reject(String rejMsg, Exception e, NettyTask relatedTask) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * With no school (-1) it clears the class selection locally and sends no request; otherwise it
     * asks for the chosen school's classes, selects the first or -1 when there are none, and
     * redraws both labels.
     */
    private void resetClzzOpts() {
        if (schoolIdx == -1) {
            clzzIdx = -1;
            clzzes.clear();
        } else {
            TeacherClzzOpts2Req req = new TeacherClzzOpts2Req();
            // The request takes the school's numeric id, parsed from the option's string id.
            req.school = Long.parseLong(schools.get(schoolIdx).id);
            showLoadingDialog(null);
            Netty.sendReq(req).done(new NtResolve<TeacherClzzOpts2Resp>() {
                @Override
                public void resolve(TeacherClzzOpts2Resp resp, NettyTask relatedTask) {
                    getHandlerSupport().unblock();

                    if (resp.retCode != 0) {
                        WinToast.toast(getApplicationContext(), resp.retMsg);
                        return;
                    }

                    if (resp.clzzes != null && resp.clzzes.size() > 0) {
                        clzzIdx = 0;
                        clzzes = resp.clzzes;
                    } else {
                        clzzIdx = -1;
                        clzzes.clear();
                    }

                    reRender();
                }
            }, new NtReject() {
                @Override
                public void reject(String rejMsg, Exception e, NettyTask relatedTask) {
                    getHandlerSupport().unblock();
                }
            });
        }
    }

    /**
     * Caps attachments at 12 of any type: with 12 already in the list it toasts and returns false,
     * so a 13th add is refused; a null data list counts as zero.
     */
    public boolean checkUnitCnt() {
        //最大12
        if (tuAdapter.getData() != null && tuAdapter.getData().size() >= 12) {
            WinToast.toast(getApplicationContext(), "附件最多添加12个");
            return false;
        }
        return true;
    }

    /**
     * Counts attachments by unit type in one pass; types other than picture, video and voice are
     * not counted. The add-video handler reads videoCnt to keep one video at most.
     */
    public UnitCnter getUnitTypeCnt() {
        UnitCnter cnter = new UnitCnter();

        if (tuAdapter.getData() == null) {
            return cnter;
        }

        for (AdtTopicUnit au : tuAdapter.getData()) {
            switch (au.getUnit().type) {
                case ResConstants.TopicUnit_Pic: // image
                    cnter.picCnt++;
                    break;
                case ResConstants.TopicUnit_Video: // video
                    cnter.videoCnt++;
                    break;
                case ResConstants.TopicUnit_Voice: // voice
                    cnter.voiceCnt++;
                    break;
                default:
                    break;
            }
        }

        return cnter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the submit item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_upload_sidelight, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The submit item sends the sidelight, and every item, this one included, is still passed
        // on to super.
        if (item.getItemId() == R.id.edit_upload_sidelight) {
            createSidelight();
        }
        return super.onOptionsItemSelected(item);
    }


}
