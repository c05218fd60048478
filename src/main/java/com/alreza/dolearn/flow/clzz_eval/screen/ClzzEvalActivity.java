/*
 * Lists a kid's classes in a horizontal strip and lets the user rate the picked class with stars
 * and a text message. onPreload requests the class list for the kid id from the launch options,
 * and onEnter reads that response to show either an empty-state view or the first class. Picking a
 * class flags it through compareTs for the card adapter, fills the info panel and loads the stored
 * evaluation for that kid and class. The submit handler reads the shared showClzz and showEval
 * fields and sends nothing until both are set.
 */
package com.alreza.dolearn.flow.clzz_eval.screen;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.android.widget.input.LinesEditView;
import com.alreza.coop.wild.vo.fe.shop.WGoodsEvaluation;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.web.api.frontend.shop.req.LoadMyGoodsEvalReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.MakeGoodsEvalReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.LoadMyGoodsEvalResp;
import com.alreza.coop.wild.web.api.frontend.shop.resp.MakeGoodsEvalResp;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzesResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.noober.background.BackgroundLibrary;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ClzzEvalActivity extends BaseActivity {
    private RecyclerView clzzesList;
    private ClzzCardAdapterRL clzzAdapter;

    private TextView clzzName;
    private TextView schoolLabel;
    private TextView schoolName;
    private TextView teacherStr;
    private TextView assistTeachersPrefix;
    private TextView assistTeachersStr;
    private TextView startDay;
    private TextView endDay;
    private TextView totalLessonCnt;


    private LinesEditView evalMsg;
    private MaterialRatingBar ratingBar;
    private TextView submitBtn;
    private TextView simEvalText;

    /**
     * Indexed by the truncated rating, so it needs six entries for ratings 0 to 5; the first two
     * entries are equal, so 0 and 1 stars show the same text, and a rating of 3.5 gives index 3.
     */
    private static final String[] EvalLevelAutoTexts = {"不怎样", "不怎样", "一般般","还可以", "很不错", "一级棒"};

    private LinearLayout main_layout;
    private RelativeLayout abnor_layout;

    /**
     * Kept as a string because KidClzzesReq.kid is a string; "-1" stays only when no launch
     * options are present.
     */
    private String kid = "-1";
    /**
     * The class most recently passed to pickClzz, or null before the first pick.
     */
    private WKidNtClzz showClzz;
    /**
     * Filled only when a load returns at least one evaluation; it is not cleared when another
     * class is picked.
     */
    private WGoodsEvaluation showEval;

    /**
     * The assistant rows use INVISIBLE, not GONE, so they keep their layout space when there is no
     * assistant text.
     */
    private void renderInfoPan(WKidNtClzz clzz) {
        clzzName.setText(clzz.clzzName);
        schoolName.setText(clzz.schoolName);
        teacherStr.setText(clzz.teacherStr);
        if (StringUtil.isEmpty(clzz.assistTeachersStr)) {
            assistTeachersPrefix.setVisibility(View.INVISIBLE);
            assistTeachersStr.setVisibility(View.INVISIBLE);
        } else {
            assistTeachersPrefix.setVisibility(View.VISIBLE);
            assistTeachersStr.setVisibility(View.VISIBLE);
            assistTeachersStr.setText(clzz.assistTeachersStr);
        }

        startDay.setText(clzz.startDay);
        endDay.setText(clzz.endDay);
        schoolLabel.setText(clzz.schoolLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before the layout is inflated into topContentView.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_clzz_eval, topContentView);

        setTitle("评价课程");

        clzzesList = topContentView.findViewById(R.id.clzzesList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clzzesList.setLayoutManager(manager);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));
        clzzesList.addItemDecoration(divider);

        // Starts with no data; onEnter supplies the list.
        clzzAdapter = new ClzzCardAdapterRL(this, null);
        clzzAdapter.openLoadAnimation();
        clzzesList.setAdapter(clzzAdapter);

        main_layout = topContentView.findViewById(R.id.main_layout);
        abnor_layout = topContentView.findViewById(R.id.abnor_layout);

        clzzName = topContentView.findViewById(R.id.clzzName);
        schoolLabel = topContentView.findViewById(R.id.schoolLabel);
        schoolName = topContentView.findViewById(R.id.schoolName);
        teacherStr = topContentView.findViewById(R.id.teacherStr);
        assistTeachersPrefix = topContentView.findViewById(R.id.assistTeachersPrefix);
        assistTeachersStr = topContentView.findViewById(R.id.assistTeachersStr);
        startDay = topContentView.findViewById(R.id.startDay);
        endDay = topContentView.findViewById(R.id.endDay);
        totalLessonCnt = topContentView.findViewById(R.id.totalLessonCnt);

        ratingBar = findViewById(R.id.ratingBar);
        simEvalText = findViewById(R.id.simEvalText);
        ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The cast drops the fraction, so a rating of 4.5 picks index 4; a rating above 5
                // would fall outside the array.
                simEvalText.setText(EvalLevelAutoTexts[(int)rating]);
            }
        });

        evalMsg = findViewById(R.id.evalMsg);
        submitBtn = findViewById(R.id.submitBtn);

        clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKidNtClzz nt = clzzAdapter.getItem(position);
                // The click runs the same path as the default pick in onEnter: highlight, info
                // panel, then evaluation reload.
                pickClzz(nt);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a picked class and a loaded evaluation, so the click does
                // nothing until reloadEvaluation has stored one.
                if(showClzz == null) return;
                if(showEval == null) return;
                MakeGoodsEvalReq req = new MakeGoodsEvalReq();
                req.roleId = showClzz.kid;
                req.spu = showClzz.clzz;
                req.orderedGoodsId = -1L;
                // Same truncation as the label text, so the star count sent matches the text
                // shown.
                req.star = (int) ratingBar.getRating();
                req.evalMsg = evalMsg.getContentText();

                showLoadingDialog("提交中");
                Netty.sendReq(req).done(new NtResolve<MakeGoodsEvalResp>() {
                    @Override
                    public void resolve(MakeGoodsEvalResp makeGoodsEvalResp, NettyTask task) {
                        // unblock runs first on both the resolve and the reject path, so it
                        // happens whatever the outcome.
                        getHandlerSupport().unblock();
                        // A nonzero retCode shows the server's retMsg and skips the success toast.
                        if(makeGoodsEvalResp.retCode != 0) {
                            WinToast.toast(getApplicationContext(), makeGoodsEvalResp.retMsg);
                            return;
                        }
                        WinToast.toast(getApplicationContext(), "评价成功");
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String s, Exception e, NettyTask nettyTask) {
                        getHandlerSupport().unblock();
                    }
                });
            }
        });
    }

    @Override
    protected void onEnter() {
        // Cast to KidClzzesResp, the response type of the KidClzzesReq sent in onPreload.
        KidClzzesResp resp = (KidClzzesResp) preLoadResp;

        if(resp.clzzes != null){
            for(WKidNtClzz nt : resp.clzzes) {
                // Every card starts with compareTs set to -1L, so none is highlighted until
                // pickClzz marks one.
                nt.compareTs = -1L;
            }
        }
        clzzAdapter.setNewData(resp.clzzes);

        // A null or empty list swaps main_layout for the empty-state view and returns before
        // anything is picked.
        if(resp.clzzes == null || resp.clzzes.size() == 0) {
            View view = AbnorHolder.create(getLayoutInflater())
                    .setTips("还没有课程")
                    .setIcon(R.mipmap.abnor_no_clzz)
                    .setIconWidth(750)
                    .setBtnMarginTop(200)
                    .getView();

            abnor_layout.setVisibility(View.VISIBLE);
            abnor_layout.addView(view);
            main_layout.setVisibility(View.GONE);
            return;
        }

        abnor_layout.setVisibility(View.GONE);
        main_layout.setVisibility(View.VISIBLE);
        // The first class in the response becomes the default pick.
        pickClzz(resp.clzzes.get(0));
    }

    private void pickClzz(WKidNtClzz nt) {
        showClzz = nt;

        List<WKidNtClzz> clzzes = clzzAdapter.getData();
        // The data list can be null when onEnter received a null clzzes list.
        if(clzzes == null) return;

        // mark the picked class so the card adapter highlights it
        for(WKidNtClzz clzz : clzzes) {
            // Only cards with the same clzz value as the picked one get 1L; all others get -1L,
            // which clears the previous pick.
            if(clzz.clzz == nt.clzz) {
                clzz.compareTs = 1L;
            } else {
                clzz.compareTs = -1L;
            }
        }
        // The same list is passed back in and then notifyDataSetChanged is called, so every card
        // rebinds with its new compareTs.
        clzzAdapter.setNewData(clzzes);
        clzzAdapter.notifyDataSetChanged();

        renderInfoPan(nt);

        // Runs after the info panel is filled, so the class details show while the evaluation is
        // still loading.
        reloadEvaluation(nt);
    }

    private void reRenderEvalPan() {
        // With nothing loaded, the stars, message and button text keep whatever they showed
        // before.
        if(showEval == null) {
            return;
        }
        ratingBar.setRating(showEval.star);
        evalMsg.setContentText(showEval.evalMsg);
        if(showEval.isModify){
            // The button text only ever changes to the edit label here; nothing in this code sets
            // it back.
            submitBtn.setText("修改");
        }
    }

    private void reloadEvaluation(WKidNtClzz clzz) {
        LoadMyGoodsEvalReq req = new LoadMyGoodsEvalReq();
        req.roleId = clzz.kid;
        req.spu = clzz.clzz;

        showLoadingDialog("加载中");
        Netty.sendReq(req).done(new NtResolve<LoadMyGoodsEvalResp>() {
            @Override
            public void resolve(LoadMyGoodsEvalResp loadMyGoodsEvalResp, NettyTask task) {
                getHandlerSupport().unblock();
                if(loadMyGoodsEvalResp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), loadMyGoodsEvalResp.retMsg);
                    return;
                }

                // Only the first evaluation is used; an empty or null list returns without
                // changing showEval or the panel.
                if( loadMyGoodsEvalResp.evals != null && loadMyGoodsEvalResp.evals.size() != 0) {
                    showEval = loadMyGoodsEvalResp.evals.get(0);
                    reRenderEvalPan();
                    return;
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String s, Exception e, NettyTask nettyTask) {
                // A failed request only unblocks; no message is shown and the current state stays
                // as it was.
                getHandlerSupport().unblock();
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        if(iOptions != null){
            // Reads the "kid" long, so a missing key gives -1L and then the string "-1".
            kid = String.valueOf(iOptions.getLong("kid", -1L));
        }
        KidClzzesReq req = new KidClzzesReq();
        req.kid = kid;
        // The task is returned without callbacks; onEnter later casts its response from
        // preLoadResp.
        return Netty.sendReq(req);
    }
}
