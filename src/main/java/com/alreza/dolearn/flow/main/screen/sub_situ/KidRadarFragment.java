/*
 * Shows a child's profile summary: avatar, name, archive id, five counters and a radar chart, all
 * from one parameterless request. onResume loads it with onRefresh false. A pull-to-refresh loads
 * it with onRefresh true, so the callbacks also end the refresh indicator as a success or a
 * failure. instance() hands out one shared fragment, and onDestroy releases it.
 */
package com.alreza.dolearn.flow.main.screen.sub_situ;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.radar.RadarView;
import com.alreza.coop.wild.web.api.frontend.train.req.KidRadarViewReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidRadarViewResp;
import com.alreza.dolearn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class KidRadarFragment extends BaseFragment {

    /**
     * Shared object returned by instance(). It is cleared in onDestroy only while it still refers
     * to the fragment being destroyed.
     */
    private static KidRadarFragment gInstance;

    /**
     * Creates the fragment on the first call and returns that same object on every later call
     * until it is destroyed.
     */
    public static KidRadarFragment instance() {
        if (gInstance == null) {
            gInstance = new KidRadarFragment();
        }
        return gInstance;
    }

    private SmartRefreshLayout refreshLayout;
    private ImageView          kidAvatar;
    private TextView           kidName;
    private TextView           archiveId;
    private TextView           orderNum;
    private TextView           signinNum;
    private TextView           homeworkNum;
    private TextView           goodHomeworkbNum;
    private TextView           goodBehaviourNum;
    private RadarView          radarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kid_radar, topContentView);

        refreshLayout     = topContentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);// 关闭加载更多
        // A pull-down reloads with onRefresh true so that the callbacks stop the refresh
        // indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData(true);
            }
        });

        kidAvatar         = topContentView.findViewById(R.id.kidAvatar);
        kidName           = topContentView.findViewById(R.id.kidName);
        archiveId         = topContentView.findViewById(R.id.archiveId);
        orderNum          = topContentView.findViewById(R.id.orderNum);
        signinNum         = topContentView.findViewById(R.id.signinNum);
        homeworkNum       = topContentView.findViewById(R.id.homeworkNum);
        goodHomeworkbNum  = topContentView.findViewById(R.id.goodHomeworkbNum);
        goodBehaviourNum  = topContentView.findViewById(R.id.goodBehaviourNum);
        radarView         = topContentView.findViewById(R.id.radarView);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onRefresh tells whether a pull gesture started this load. Only then is finishRefresh called:
     * true on retCode 0, and false on an error reply or a failed request.
     */
    public void reloadData(final boolean onRefresh) {
        KidRadarViewReq rq = new KidRadarViewReq();
        block();
        Netty.sendReq(rq).done(new NtResolve<KidRadarViewResp>() {
            @Override
            public void resolve(KidRadarViewResp rs, NettyTask nettyTask) {
                unblock();
                // The screen was left before the reply came: there is no context to draw with.
                if (!isAdded()) return;
                // On an error reply the refresh ends as failed, a toast shows the message, and the
                // views keep their previous values.
                if (rs.retCode != 0) {
                    if (onRefresh) {
                        refreshLayout.finishRefresh(false);
                    }
                    WinToast.toast(getContext(), rs.retMsg);
                    return;
                }

                if (onRefresh) {
                    refreshLayout.finishRefresh(true);
                }

                // 头像
                Glide.with(getContext()).load(rs.kidAvatar).apply(ResConstants.GlideRoundCornerOptions_10).into(kidAvatar);
                kidName.setText(rs.kidName);
                archiveId.setText(rs.archiveId);
                // Concatenating with "" turns each count into text. If a count were passed as an
                // int, setText would read it as a string resource id.
                orderNum.setText(""+rs.orderNum);
                signinNum.setText(""+rs.signinNum);
                homeworkNum.setText(""+rs.homeworkNum);
                goodHomeworkbNum.setText(""+rs.goodHomeworkbNum);
                goodBehaviourNum.setText(""+rs.goodBehaviourNum);
                radarView.setData(rs.radar);
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception anyWhy, NettyTask nettyTask) {
                // A failed request shows no toast; it only releases the block and, for a pull,
                // ends the refresh as failed.
                unblock();
                if (onRefresh) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on each resume without the refresh flag, so the refresh indicator is left alone.
        reloadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static instance lets go of a destroyed fragment, so it pins no dead activity.
        if (gInstance == this) {
            gInstance = null;
        }
    }


}
