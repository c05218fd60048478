/*
 * Shows and edits the signed-in user's profile, sending every edit to the server as a full copy of
 * the profile. onPreload requests the profile for the stored login role, and onEnter takes the
 * preloaded response into userinfo and calls reRender to fill the views. Row clicks open dialogs
 * that change userinfo in place and then call onUserInfoChanged, which sends the whole object and
 * re-renders from the server's copy when one comes back. An avatar change goes through the Matisse
 * picker, onActivityResult, smartUploadImage (compress, then upload) and a JSON message that
 * onJSONReceived turns into a portrait update and a save. The login role string decides which
 * extra panels reRender shows.
 */
package com.alreza.dolearn.flow.user_detail.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.WinToast;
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
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.gate.req.MerUserInfoReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.MerUserInfoResp;
import com.alreza.coop.wild.web.api.frontend.idea.req.UserInfoModifyReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.UserInfoModifyResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.blink.screen.BlinkActivity;
import com.alreza.dolearn.flow.child_detail.screen.ChildDetailActivity;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.phone_bind.screen.PhoneBindActivity;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class UserDetailActivity extends BaseActivity {
    /**
     * Request code passed to Matisse.forResult; onActivityResult handles a result only when its
     * request code equals this value.
     */
    public static final int REQUEST_CODE_IMG_CHOOSE = 289;
    private RelativeLayout avatarRow;
    private ImageView avatar;
    private RelativeLayout sexRow;
    private TextView sexStr;
    private RelativeLayout nameRow;
    private TextView name;
    private RelativeLayout uidRow;
    private TextView uid;
    private RelativeLayout mobileRow;
    private TextView mobile;
    private TextView exitBtn;
    private LinearLayout extPan;
    private RelativeLayout autonymRow;
    private TextView autonym;
    private RelativeLayout identityCardNumRow;
    private TextView identityCardNum;
    private RelativeLayout bandCardNumRow;
    private TextView bandCardNum;
    private RelativeLayout bandCardLocationRow;
    private TextView bandCardLocation;
    private ImageView changeAutonymBtn;
    private ImageView changeIdCardNumBtn;
    private ImageView changeBandCardNumBtn;
    private ImageView changeBandCardLocationBtn;

    private LinearLayout schoolWrapper;
    private TextView schoolLabel;
    private TextView school;

    private LinearLayout schoolRefWrapper;
    private TextView refSchoolCnt;

    /**
     * Profile being shown and edited; null until onEnter reads the preload response. Edit dialogs
     * change its fields directly, and onUserInfoChanged replaces it with the server's srvUser when
     * one is returned.
     */
    private WMerUserInfo userinfo;
    /**
     * Loaded once in onCreate. Its role string is sent with the load and modify requests and picks
     * the panels that reRender shows.
     */
    private WLoginRole role;
    /**
     * Index preselected in the sex picker dialog. fixedPickSexIdx sets it on each render and a
     * pick in the dialog overwrites it, so the value starts at 1 only until the first render.
     */
    private int pickSexIdx = 1;

    /**
     * Sends the whole current userinfo, not only the changed field, together with the login role.
     * A successful reply that carries srvUser replaces the local copy and redraws every view. If
     * the reply has no srvUser, the local edit stays in memory and nothing is redrawn.
     */
    private void onUserInfoChanged() {
        UserInfoModifyReq req = new UserInfoModifyReq();
        req.info = userinfo;
        req.loginRole = role.role;

        // The loading dialog opened here is closed by getHandlerSupport().unblock() on both the
        // success path and the reject path, so each return path below has to keep that call.
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<UserInfoModifyResp>() {
            @Override
            public void resolve(UserInfoModifyResp data, NettyTask task) {
                getHandlerSupport().unblock();
                // A non-zero retCode means the server refused the change; retMsg is shown, but the
                // field already written into userinfo by the dialog is not rolled back.
                if (data.retCode != 0) {
                    WinToast.toast(getApplicationContext(), data.retMsg);
                    return;
                }
                if (data.srvUser != null) {
                    userinfo = data.srvUser;
                    reRender();
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String failReason, Exception why, NettyTask task) {
                getHandlerSupport().unblock();
                WinToast.toast(getApplicationContext(), failReason);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background library's inject call has to come before super.onCreate and before any
        // layout is inflated, so that it can handle the custom attributes in activity_user_detail.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The layout goes into topContentView, which the base class provides, rather than being
        // set with setContentView.
        LayoutInflater.from(this).inflate(R.layout.activity_user_detail, topContentView);
        // Must run before onPreload and reRender, which both read role.role.
        role = LoginRedirector.loadLoginRole();

        setTitle("用户资料");

        avatarRow = (RelativeLayout) findViewById(R.id.avatarRow);
        avatar = (ImageView) findViewById(R.id.avatar);

        sexRow = (RelativeLayout) findViewById(R.id.sexRow);
        sexStr = (TextView) findViewById(R.id.sexStr);

        nameRow = (RelativeLayout) findViewById(R.id.nameRow);
        // Opens a text dialog filled with the current nickname (or empty text when it is null).
        // Confirming writes the text into userinfo and saves at once.
        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                builder.setTitle("昵称")
                        .setPlaceholder("请输入昵称")
                        .setDefaultText(userinfo.nickname == null ? "" : userinfo.nickname)
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                // Empty input keeps the dialog open and shows a toast; dismiss
                                // runs only after a non-empty value has been stored and the save
                                // has started.
                                if (text != null && text.length() > 0) {
                                    userinfo.nickname = text.toString();
                                    onUserInfoChanged();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "请填入昵称", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });
        name = (TextView) findViewById(R.id.name);

        uidRow = (RelativeLayout) findViewById(R.id.uidRow);
        uid = (TextView) findViewById(R.id.uid);

        mobileRow = (RelativeLayout) findViewById(R.id.mobileRow);
        mobile = (TextView) findViewById(R.id.mobile);
        exitBtn = (TextView) findViewById(R.id.exitBtn);

        // The sex picker uses the item list from ChildDetailActivity, and `which` indexes the same
        // Sexes list. The stored sex is the chosen option's string id parsed as an int, so an id
        // that is not numeric throws here.
        sexRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(pickSexIdx)
                        .addItems(ChildDetailActivity.getPopupSexArr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pickSexIdx = which;
                                // The label is updated before the save request goes out. It is
                                // redrawn from server data later only if the reply carries
                                // srvUser.
                                sexStr.setText(ChildDetailActivity.Sexes.get(which).name);
                                userinfo.sex = Integer.parseInt(ChildDetailActivity.Sexes.get(which).id);
                                onUserInfoChanged();

                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });
        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows a single image, from the gallery or the camera, with cropping turned on.
                // onActivityResult later reads the cropped file path via Matisse.obtainCropResult.
                Matisse.from(UserDetailActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .isCrop(true)
                        .imageEngine(new CyGlideEngine())
                        .forResult(REQUEST_CODE_IMG_CHOOSE);
            }
        });
        mobileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PhoneBindActivity.class);
            }
        });
        // Logs out by clearing the stored login role and the passport, and then finishing every
        // open activity except BlinkActivity.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BlinkActivity is started before finishOtherActivity runs, so that the class
                // excluded from finishing is already open and remains as the visible screen.
                openActivity(BlinkActivity.class);
                LoginRedirector.saveLoginRole(null);
                AppManager.resetPassport(null);
                AppManager.finishOtherActivity(BlinkActivity.class);
            }
        });

        extPan = (LinearLayout) findViewById(R.id.extPan);
        autonymRow = (RelativeLayout) findViewById(R.id.autonymRow);
        autonym = (TextView) findViewById(R.id.autonym);
        identityCardNumRow = (RelativeLayout) findViewById(R.id.identityCardNumRow);
        identityCardNum = (TextView) findViewById(R.id.identityCardNum);
        bandCardNumRow = (RelativeLayout) findViewById(R.id.bandCardNumRow);
        bandCardNum = (TextView) findViewById(R.id.bandCardNum);
        bandCardLocationRow = (RelativeLayout) findViewById(R.id.bandCardLocationRow);
        bandCardLocation = (TextView) findViewById(R.id.bandCardLocation);
        changeAutonymBtn = (ImageView) findViewById(R.id.changeAutonymBtn);
        changeIdCardNumBtn = (ImageView) findViewById(R.id.changeIdCardNumBtn);
        changeBandCardNumBtn = (ImageView) findViewById(R.id.changeBandCardNumBtn);
        changeBandCardLocationBtn = (ImageView) findViewById(R.id.changeBandCardLocationBtn);

        schoolWrapper = (LinearLayout) findViewById(R.id.schoolWrapper);
        schoolLabel = (TextView) findViewById(R.id.schoolLabel);
        school = (TextView) findViewById(R.id.school);

        schoolRefWrapper = (LinearLayout) findViewById(R.id.schoolRefWrapper);
        refSchoolCnt = (TextView) findViewById(R.id.refSchoolCnt);
    }

    @Override
    protected NettyTask onPreload() {
        // The request carries only the login role, so the server decides which user's profile to
        // return.
        MerUserInfoReq req = new MerUserInfoReq();
        req.loginRole = role.role;

        return Netty.sendReq(req);
    }

    /**
     * Casts preLoadResp to MerUserInfoResp, which relies on it holding the reply to the request
     * built in onPreload; returns null when nothing was preloaded.
     */
    private MerUserInfoResp getTransResp() {
        if (preLoadResp != null) {
            return (MerUserInfoResp) preLoadResp;
        }
        return null;
    }

    @Override
    protected void onEnter() {
        // If there is no preloaded response, userinfo stays as it was, and reRender returns early
        // when it is still null.
        MerUserInfoResp resp = getTransResp();
        if (resp != null) {
            userinfo = resp.info;
        }
        reRender();
    }

    /**
     * Shown only for the teacher role. The panel is visible only when autonymExt is present. Each
     * empty field shows an input prompt in place of a value.
     */
    protected void renderAutoym() {
        if (userinfo.autonymExt != null) {
            extPan.setVisibility(View.VISIBLE);
            autonym.setText(StringUtil.isEmpty(userinfo.autonymExt.autonym)
                    ? "请输入真实姓名" : userinfo.autonymExt.autonym);
            identityCardNum.setText(StringUtil.isEmpty(userinfo.autonymExt.identityCardNum)
                    ? "请输入身份证号" : userinfo.autonymExt.identityCardNum);
            bandCardNum.setText(StringUtil.isEmpty(userinfo.autonymExt.bandCardNum)
                    ? "请输入银行卡号" : userinfo.autonymExt.bandCardNum);
            bandCardLocation.setText(StringUtil.isEmpty(userinfo.autonymExt.bandCardLocation)
                    ? "请输入银行卡开户行" : userinfo.autonymExt.bandCardLocation);
            // While the details are unlocked, each of the four rows gets an edit dialog. Calling
            // setOnClickListener on a later render replaces the earlier listener rather than
            // adding a second one.
            if (userinfo.autonymExt.autonymLocked == false) {
                autonymRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        builder.setTitle("真实姓名")
                                .setPlaceholder("请输入真实姓名")
                                .setDefaultText(userinfo.autonymExt.autonym == null ? "" : userinfo.autonymExt.autonym)
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        CharSequence text = builder.getEditText().getText();
                                        if (text != null && text.length() > 0) {
                                            userinfo.autonymExt.autonym = text.toString();
                                            onUserInfoChanged();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "请填入真实姓名", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    }
                });
                // Follows the same pattern as the real-name row: the dialog is prefilled with the
                // current value, empty input keeps the dialog open with a toast, and confirming
                // writes into autonymExt and saves the whole profile.
                identityCardNumRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        builder.setTitle("身份证号")
                                .setPlaceholder("请输入身份证号码")
                                .setDefaultText(userinfo.autonymExt.identityCardNum == null ? "" : userinfo.autonymExt.identityCardNum)
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        CharSequence text = builder.getEditText().getText();
                                        if (text != null && text.length() > 0) {
                                            userinfo.autonymExt.identityCardNum = text.toString();
                                            onUserInfoChanged();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "请填入身份证号", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    }
                });
                bandCardNumRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        builder.setTitle("银行卡号")
                                .setPlaceholder("请输入银行卡号")
                                .setDefaultText(userinfo.autonymExt.bandCardNum == null ? "" : userinfo.autonymExt.bandCardNum)
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        CharSequence text = builder.getEditText().getText();
                                        if (text != null && text.length() > 0) {
                                            userinfo.autonymExt.bandCardNum = text.toString();
                                            onUserInfoChanged();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "请填入银行卡号", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    }
                });
                bandCardLocationRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                        builder.setTitle("银行卡开户行")
                                .setPlaceholder("请输入银行卡开户行")
                                .setDefaultText(userinfo.autonymExt.bandCardLocation == null ? "" : userinfo.autonymExt.bandCardLocation)
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        CharSequence text = builder.getEditText().getText();
                                        if (text != null && text.length() > 0) {
                                            userinfo.autonymExt.bandCardLocation = text.toString();
                                            onUserInfoChanged();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "请填入银行卡开户行", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .create(R.style.QMUI_Dialog).show();
                    }
                });
            } else {
                // When the details are locked, no click listeners are set in this branch; only the
                // four edit icons change to the locked image.
                changeAutonymBtn.setImageResource(R.mipmap.locked);
                changeIdCardNumBtn.setImageResource(R.mipmap.locked);
                changeBandCardNumBtn.setImageResource(R.mipmap.locked);
                changeBandCardLocationBtn.setImageResource(R.mipmap.locked);
            }
        } else {
            // With no autonymExt the whole panel is hidden, so none of the four rows can be
            // reached.
            extPan.setVisibility(View.GONE);
        }
    }
    /**
     * Used for both the schoolMaster and areaSchoolMaster roles. schoolMaster shows its bound
     * school, and every other caller shows the current school. A missing trainExt, or a school id
     * of zero or less, shows the not-yet-bound placeholder.
     */
    private void renderSchoolWrapper() {
        schoolWrapper.setVisibility(View.VISIBLE);
        if (role.role.equals("schoolMaster")) {
            schoolLabel.setText("绑定校区");
            if (userinfo.trainExt != null) {
                // An id of zero or less counts as unbound, e.g. schoolMasterRefSchool = 0 gives
                // the placeholder, while 12 shows schoolMasterRefSchoolStr.
                if (userinfo.trainExt.schoolMasterRefSchool <= 0) {
                    school.setText("（尚未绑定学校）");
                } else {
                    school.setText(userinfo.trainExt.schoolMasterRefSchoolStr);
                }
            } else {
                school.setText("（尚未绑定学校）");
            }
        } else {
            // reRender reaches this branch only for areaSchoolMaster, which reads the
            // areaSchoolMasterCurSchool pair in place of the schoolMaster fields.
            schoolLabel.setText("当前校区");
            if (userinfo.trainExt != null) {
                if (userinfo.trainExt.areaSchoolMasterCurSchool <= 0) {
                    school.setText("（尚未绑定学校）");
                } else {
                    school.setText(userinfo.trainExt.areaSchoolMasterCurSchoolStr);
                }
            } else {
                school.setText("（尚未绑定学校）");
            }
        }
    }
    /**
     * Shown only for areaSchoolMaster. It shows how many schools are bound, or zero when trainExt
     * is missing.
     */
    private void renderSchoolRefWrapper() {
        schoolRefWrapper.setVisibility(View.VISIBLE);
        if (userinfo.trainExt != null) {
            // The count is put into the format string, e.g. areaSchoolMasterBindSchoolCnt = 3
            // gives "共3间".
            refSchoolCnt.setText(String.format("共%d间", userinfo.trainExt.areaSchoolMasterBindSchoolCnt));
        } else {
            refSchoolCnt.setText("共0间");
        }
    }
    /**
     * Redraws every view from userinfo. It runs on entry and after each save that returns srvUser,
     * and does nothing while no profile has been loaded.
     */
    protected void reRender() {
        if (userinfo == null) {
            return;
        }
        // The application context is passed to Glide, so the image load is not tied to this
        // activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(userinfo.portrait)
                .into(avatar);

        name.setText(userinfo.nickname);

        // Syncs the picker's preselected index with the stored sex before the label is set, so
        // that the next sex dialog opens on the current value.
        fixedPickSexIdx(userinfo.sex);
        WOption sexOption = ChildDetailActivity.getSexOption(userinfo.sex);

        sexStr.setText(sexOption.name);
        uid.setText(String.valueOf(userinfo.uid));
        // An empty mobile number shows the not-yet-bound placeholder instead of a blank field.
        mobile.setText(StringUtil.isEmpty(userinfo.mobile) ? "（尚未绑定手机号）" : userinfo.mobile);

        Logger.w("loginRole : %s", role.role);
        // The role decides the extra panels: user shows none, teacher shows the identity and bank
        // panel, schoolMaster shows the school row, and areaSchoolMaster shows the school row plus
        // the bound-school count. Any other role string adds nothing.
        if (role.role.equals("user")) {
        } else if (role.role.equals("teacher")) {
            renderAutoym();
        } else if (role.role.equals("schoolMaster")) {
            renderSchoolWrapper();
        } else if (role.role.equals("areaSchoolMaster")) {
            renderSchoolWrapper();
            renderSchoolRefWrapper();
        }
    }

    /**
     * Compresses the picked image, uploads the compressed file under the "UserAvatar" type for
     * this user, and sends the result back as a JSON message. Inside this method the uid parameter
     * is the user id string, and it hides the uid TextView field.
     */
    private void smartUploadImage(String tarPath, String uid) {
        // Each monopolize key must match its unMonopolize call: "PicZiping" during compression and
        // "PicUploading" during upload, with each step released before the next one starts.
        monopolizeLoadingDialog("PicZiping", "图片压缩中");
        PicZipUtil.smartZipPic(tarPath, new PicZipTaskCallback() {
            @Override
            public void complete(PicZipTaskInfo info) {
                // If compression fails, the overlay is released and the message is shown, and no
                // upload starts.
                if (info.retCode != 0) {
                    getHandlerSupport().unMonopolize("PicZiping");
                    WinToast.toast(getApplicationContext(), info.retMsg);
                    return;
                }

                getHandlerSupport().unMonopolize("PicZiping");
                // The compression overlay is released first, and then the upload overlay is opened
                // under its own key.
                getHandlerSupport().monopolize("PicUploading", "图片上传中", false);
                Netty.uploadFile("UserAvatar", uid, info.tarPath).done(new CommonResolve() {
                    @Override
                    public CommonTask resolve(String resp) {
                        // The compressed temporary file is deleted on both success and failure,
                        // after the upload has finished with it.
                        info.delTarFile();

                        getHandlerSupport().unMonopolize("PicUploading");
                        JSONObject json;
                        // A reply that is not valid JSON is dropped without a message; the overlay
                        // has already been released, so the screen is not left blocked.
                        try {
                            json = new JSONObject(resp);
                        } catch (Exception ignored) {
                            return null;
                        }
                        // Tags the server reply so that onJSONReceived can tell it apart from
                        // other messages; the reply is expected to carry the image address in its
                        // "url" field.
                        json.put("msgType", "UploadResult");
                        getHandlerSupport().emitJson(json);
                        return null;
                    }
                }, new CommonReject() {
                    @Override
                    public CommonTask reject(int code, String failReason, String detail) {
                        // The reject path also deletes the temporary file and releases the upload
                        // overlay.
                        info.delTarFile();

                        getHandlerSupport().unMonopolize("PicUploading");
                        if (!StringUtil.isEmpty(failReason)) {
                            // The toast goes through AppManager.currentBaseActivity() rather than
                            // this activity. It is skipped when no such activity exists or when
                            // failReason is empty.
                            BaseActivity currentActivity = AppManager.currentBaseActivity();
                            if (currentActivity != null) {
                                currentActivity.getHandlerSupport().toast(failReason);
                            }
                        }
                        return null;
                    }
                });
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_IMG_CHOOSE) {
            showLoadingDialog(null);

            // A null Intent (for example, a picker closed without a choice) closes the dialog
            // again and skips the upload.
            if (data == null) {
                getHandlerSupport().unblock();
                return;
            }
            // Passes the cropped image path and the current user id as a string; userinfo has to
            // be loaded by this point.
            smartUploadImage(Matisse.obtainCropResult(data), String.valueOf(userinfo.uid));
        }
    }
    @Override
    protected void onJSONReceived(JSONObject theMsg) {
        if (theMsg.optString("msgType").equals("UploadResult")) {
            userinfo.portrait = theMsg.optString("url");
            Glide.with(getApplicationContext())
                    .load(userinfo.portrait)
                    .into(avatar);
            // Sends the profile with the new portrait, so the avatar change is stored on the
            // server like any other edit.
            onUserInfoChanged();
        }
    }
    // Maps the stored sex value to its index in the sex picker list.
    private void fixedPickSexIdx(int sex) {
        // Worked mapping: a stored sex of 0 selects index 1, a stored sex of 1 selects index 0,
        // and any other value (for example 2) also falls back to index 0.
        if (sex == 0) {
            pickSexIdx = 1;
        } else if (sex == 1) {
            pickSexIdx = 0;
        } else {
            pickSexIdx = 0;
        }
    }
}
