/*
 * Shows one kid's profile, identified by the "kid" option, and lets the user change grade, sex and
 * avatar. onEnter loads the kid, renders it, then loads the guardian list; each row's click
 * handler does nothing until that load has filled wkid. Every edit changes wkid in place and calls
 * syncKid, which sends the whole object and, when the server returns its own copy, replaces wkid
 * and re-renders. An avatar change goes through the image picker, a file upload and a JSON message
 * posted to the handler, and ends in onJSONReceived, which stores the URL and syncs.
 */
package com.alreza.dolearn.flow.child_detail.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.CyGlideEngine;
import com.alreza.android.fmk.HandlerSupport;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WKidGuardian;
import com.alreza.coop.wild.web.api.frontend.train.req.KidGuardianListReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidInfoModifyReq;
import com.alreza.coop.wild.web.api.frontend.train.req.MyKidInfoReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidGuardianListResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidInfoModifyResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.MyKidInfoResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.input_child.screen.InputChildActivity;
import com.lxj.matisse.Matisse;
import com.lxj.matisse.MimeType;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class ChildDetailActivity extends BaseActivity {

    public static final String UnkownSexKidDefaultAvatar = "https://assets.example/wild/portrait/train/gu6Jrw1PBdf6aY2q.png";
    /**
     * Order matters here: index 0 has id "1" and index 1 has id "0". pickSexIdx, getSexOption and
     * the sex dialog all index this list by position, not by id, and each option's remain_0 holds
     * that sex's default avatar URL.
     */
    public static final List<WOption> Sexes = new ArrayList<>() ;
    static{
        {
            WOption opt = new WOption() ;
            opt.id = "1" ;
            opt.name = "男" ;
            opt.remain_0 = "https://assets.example/wild/portrait/train/SQUEZiQZlwe1i8Zh.png" ;
            Sexes.add(opt) ;
        }
        {
            WOption opt = new WOption();
            opt.id = "0";
            opt.name = "女" ;
            opt.remain_0 = "https://assets.example/wild/portrait/train/Od9syVMnmSOsUWoZ.png";
            Sexes.add(opt) ;
        }
    }

    /**
     * Labels are built in Sexes order, so the dialog's which argument is a direct index into
     * Sexes.
     */
    public static String[] getPopupSexArr(){
        String[] arr = new String[Sexes.size()] ;
        for (int i = 0; i < Sexes.size(); i++) {
            arr[i] = Sexes.get(i).name ;
        }
        return arr ;
    }

    /**
     * Sex 0 gives Sexes.get(1), whose id is "0". Every other value, such as 1, -1 or 2, falls back
     * to Sexes.get(0), whose id is "1".
     */
    public static WOption getSexOption(int sex){
        if( sex == 0 ){
            return Sexes.get(1) ;
        }
        return Sexes.get(0) ;
    }

    private TextView gradeStr ;
    private TextView sexStr ;
    private RelativeLayout avatarRow ;
    private RelativeLayout sexRow ;
    private RelativeLayout gradeRow ;
    private ImageView avatar ;
    private TextView childName ;
    private TextView archiveId ;
    private TextView guardianStr ;
    private RelativeLayout guardianRow ;

    //当前选中的年级
    private int pickGradeIdx = 0 ;
    /**
     * Index into Sexes that the sex dialog shows as checked. It is 1 until fixedPickSexIdx sets it
     * from the loaded kid.
     */
    private int pickSexIdx = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("学员信息") ;

        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_child_detail, topContentView);

        avatarRow = topContentView.findViewById(R.id.avatarRow) ;
        avatar = topContentView.findViewById(R.id.avatar) ;
        childName = topContentView.findViewById(R.id.childName) ;
        sexRow = topContentView.findViewById(R.id.sexRow) ;
        sexStr = topContentView.findViewById(R.id.sexStr) ;
        archiveId = topContentView.findViewById(R.id.archiveId) ;
        gradeRow = topContentView.findViewById(R.id.gradeRow) ;
        guardianRow = topContentView.findViewById(R.id.guardianRow) ;
        gradeStr = topContentView.findViewById(R.id.gradeStr) ;
        guardianStr = topContentView.findViewById(R.id.guardianStr) ;

        gradeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to change until the kid has loaded.
                if( wkid == null ) return ;
                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(pickGradeIdx)
                        .addItems(InputChildActivity.PopupGradeList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes both PopupGradeList and Grades, so the two lists
                                // must stay in the same order.
                                pickGradeIdx = which;
                                gradeStr.setText(InputChildActivity.PopupGradeList[which]) ;
                                wkid.grade = InputChildActivity.Grades.get(which).id ;
                                wkid.gradeStr = InputChildActivity.Grades.get(which).name ;

                                syncKid();

                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });

        sexRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( wkid == null ) return ;
                new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(pickSexIdx)
                        .addItems(getPopupSexArr(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pickSexIdx = which;
                                sexStr.setText(Sexes.get(which).name) ;

                                // The avatar follows the sex only while it is still one of the
                                // three default images; an uploaded avatar is left untouched.
                                if( UnkownSexKidDefaultAvatar.equals(wkid.avatar)
                                        || Sexes.get(0).remain_0.equals(wkid.avatar)
                                        || Sexes.get(1).remain_0.equals(wkid.avatar)){

                                    wkid.avatar = Sexes.get(which).remain_0 ;

                                    Glide.with(getApplicationContext())
                                            .load(wkid.avatar)
                                            .into(avatar);
                                }

                                // The stored sex comes from the option id; for example, picking
                                // index 0 parses "1" and sets wkid.sex to 1.
                                wkid.sex = Integer.parseInt(Sexes.get(which).id) ;

                                syncKid();

                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });

        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( wkid == null ) return ;
                // Allows a single image, with camera capture and cropping. The result comes back
                // through onActivityResult under REQUEST_CODE_IMG_CHOOSE.
                Matisse.from(ChildDetailActivity.this)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .maxSelectable(1)
                        .theme(R.style.Matisse_Dracula)
                        .isCrop(true)
                        .imageEngine(new CyGlideEngine())
                        .forResult(REQUEST_CODE_IMG_CHOOSE);
            }
        });

    }

    private WKid wkid ;


    /**
     * Reverses getSexOption: sex 0 checks index 1, while sex 1 or any other value, including the
     * unset -1, checks index 0.
     */
    private void fixedPickSexIdx(int sex) {
        if( sex == 0 ){
            pickSexIdx = 1 ;
        }else if( sex == 1 ){
            pickSexIdx = 0 ;
        }else{
            pickSexIdx = 0 ;
        }
    }

    /**
     * Returns the first Grades option whose id equals grade and records its index in pickGradeIdx.
     * With no match it returns null and leaves pickGradeIdx at its previous value.
     */
    private WOption fixedPickGradeIdx(String grade) {
        for (int i = 0; i < InputChildActivity.Grades.size(); i++) {
            WOption gradeOpt = InputChildActivity.Grades.get(i) ;
            if( gradeOpt.id.equals(grade) ){
                pickGradeIdx = i ;
                return gradeOpt ;
            }
        }
        return null ;
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    private long kid ;

    @Override
    protected void onEnter() {

        // The "kid" option must be a decimal string, because Long.parseLong throws when the value
        // is missing or not numeric. The parsed value is kept for the guardian-list request.
        kid = Long.parseLong(iOptions.getString("kid")) ;
        {
            MyKidInfoReq myKidInfoReq = new MyKidInfoReq();
            myKidInfoReq.kid = kid ;
            showLoadingDialog(null);
            Netty.sendReq(myKidInfoReq).done(new NtResolve<MyKidInfoResp>() {
                @Override
                public void resolve(MyKidInfoResp dat, NettyTask nettyTask) {
                    getHandlerSupport().unblock();
                    if( dat.retCode != 0 ){
                        WinToast.toast(getApplicationContext(), dat.retMsg);
                        return;
                    }
                    wkid = dat.kid ;
                    // Guardians are fetched only after a successful kid load, so a failed load
                    // leaves both the profile and the guardian count unrendered.
                    reRenderKidBase() ;
                    loadGuardianList() ;
                }
            });
        }
    }

    private List<WKidGuardian> guardians ;

    private void reRenderKidBase() {
        Glide.with(getApplicationContext()).load(wkid.avatar).into(avatar) ;
        childName.setText(wkid.name) ;

        // Recomputed on every render, including after syncKid, so the checked dialog entry follows
        // the server's copy.
        fixedPickSexIdx(wkid.sex) ;
        // -1 means unset and shows the prompt, while pickSexIdx is 0 in that case.
        if( wkid.sex == -1 ){
            sexStr.setText("请选择") ;
        }else{
            WOption sexOpt = getSexOption(wkid.sex) ;
            sexStr.setText(sexOpt.name) ;
        }
        
        archiveId.setText(wkid.archiveId) ;

        WOption userGrade = fixedPickGradeIdx(wkid.grade) ;
        // A grade that is unset or not among the options shows the same prompt as an unset sex.
        gradeStr.setText(userGrade == null ? "请选择" : userGrade.name) ;
    }

    private void loadGuardianList() {
        KidGuardianListReq req = new KidGuardianListReq() ;
        req.kid = kid ;

        Netty.sendReq(req).done(new NtResolve<KidGuardianListResp>() {
            @Override
            public void resolve(KidGuardianListResp dat, NettyTask nettyTask) {
                if( dat.retCode != 0 ){
                    WinToast.toast(getApplicationContext(),dat.retMsg);
                    return ;
                }
                guardians = dat.guardians ;
                // A null list is shown as a count of zero.
                guardianStr.setText("共" + (guardians == null ? 0 : guardians.size()) + "个") ;
            }
        });

    }

    public static final int REQUEST_CODE_IMG_CHOOSE = 0x121 ;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_IMG_CHOOSE:
                // resultCode is not checked, so any non-null data is taken as a crop result.
                if (data != null) {
                    showLoadingDialog(null);
                    String realFilePath = Matisse.obtainCropResult(data);
                    // The upload is keyed by wkid.cid. The picker opens only from the avatar row
                    // after the kid has loaded, which is what fills wkid.
                    Netty.uploadFile("UserAvatar", wkid.cid, realFilePath)
                            .done(new CommonResolve() {
                                @Override
                                public CommonTask resolve(String dat) {
                                    getHandlerSupport().unblock();
                                    JSONObject jsobj;
                                    try {
                                        jsobj = new JSONObject(dat);
                                    } catch (Exception e) {
                                        // An unparseable response ends the upload after
                                        // unblocking, and the avatar stays as it was.
                                        return null;
                                    } ;
                                    // The msgType tag lets onJSONReceived tell this message apart
                                    // from other JSON events routed to it.
                                    jsobj.put("msgType", "UploadResult");
                                    Message msg = Message.obtain();
                                    // handled by onJSONReceived
                                    msg.what = HandlerSupport.CommonEvent_Json;
                                    msg.obj = jsobj;
                                    getHandlerSupport().sendMessage(msg);
                                    return null;
                                }
                            }, new CommonReject() {
                                @Override
                                public CommonTask reject(int status, String message, String data) {
                                    getHandlerSupport().unblock();
                                    if (!StringUtil.isEmpty(message)) {
                                        // The toast goes through whichever BaseActivity is
                                        // current, which may no longer be this screen. A reply
                                        // with an empty message shows nothing.
                                        BaseActivity currA = AppManager.currentBaseActivity();
                                        if (currA != null) {
                                            //底层服务报错并提供了明文提示
                                            currA.getHandlerSupport().toast(message);
                                        }
                                    }
                                    return null;
                                }
                            });
                }
        }
    }

    @Override
    protected void onJSONReceived(JSONObject dat) {
        // Only UploadResult messages are handled. The url field becomes the avatar and is synced
        // before the image is loaded.
        if( dat.optString("msgType").equals("UploadResult") ){
            wkid.avatar = dat.optString("url") ;
            syncKid();
            Glide.with(getApplicationContext())
                    .load(wkid.avatar)
                    .into(avatar) ;
        }
    }

    /**
     * Does nothing before the kid is loaded. The full object is sent, so every local edit made
     * since the last sync goes out together.
     */
    public void syncKid(){
        if( wkid == null ){
            return ;
        }
        KidInfoModifyReq infoReq = new KidInfoModifyReq() ;
        infoReq.kid = wkid ;

        getHandlerSupport().block();

        Netty.sendReq(infoReq).done(new NtResolve<KidInfoModifyResp>() {
            @Override
            public void resolve(KidInfoModifyResp dat, NettyTask nettyTask) {
                getHandlerSupport().unblock();
                // A returned server copy replaces the local edits; without srvKid, the local wkid
                // is kept as edited.
                if( dat.srvKid != null ){
                    wkid = dat.srvKid ;
                    reRenderKidBase();
                }

                // Any non-empty retMsg is shown as a toast, whatever the retCode.
                if(StringUtil.isEmpty(dat.retMsg)){
                    return ;
                }
                WinToast.toast(getApplicationContext(),dat.retMsg);
            }
        });

    }



}
