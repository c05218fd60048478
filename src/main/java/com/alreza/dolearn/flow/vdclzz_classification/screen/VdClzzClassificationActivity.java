/*
 * Shows the online lesson list as a two-column grid and opens a lesson's detail screen when a cell
 * is tapped. onCreate builds the grid with an adapter that has no data yet. onPreload hands the
 * base activity a task that sends a VdClzzListReq. onEnter casts the preloaded response and gives
 * its lessons to the adapter, so it relies on vdAdapter having been created in onCreate.
 */
package com.alreza.dolearn.flow.vdclzz_classification.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;
import com.alreza.coop.wild.web.api.frontend.idea.req.VdClzzListReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.VdClzzListResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.alreza.dolearn.flow.vdclzz_classification.module.OnlineLessonAdapter;
import com.noober.background.BackgroundLibrary;

/**
 * 在线课程
 */
public class VdClzzClassificationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private OnlineLessonAdapter vdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this); //要放在super方法实行前
        super.onCreate(savedInstanceState);
        // The layout goes into the base activity's topContentView container, which is why the grid
        // is looked up there rather than on the activity.
        LayoutInflater.from(this).inflate(R.layout.activity_vdclzz_classification, topContentView);
        this.setTitle("在线课程");

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts with null data, so the grid stays empty until onEnter supplies the lessons.
        vdAdapter = new OnlineLessonAdapter(this, null);
        recyclerView.setAdapter(vdAdapter);
        vdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineLessonAdapter onlineLessonAdapter = (OnlineLessonAdapter)adapter;
                WOnlineLesson item = onlineLessonAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Only the lesson's spu id is passed, under the key "spu"; the detail screen
                // receives nothing else about the tapped lesson.
                bundle.putLong("spu", item.spu);
                Intent intent = new Intent(VdClzzClassificationActivity.this, OnlineClzzDetailFnActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        VdClzzListReq vdClzzListReq = new VdClzzListReq();
        return Netty.sendReq(vdClzzListReq);
    }

    @Override
    protected void onEnter() {
        // The cast assumes preLoadResp holds the response to the VdClzzListReq sent in onPreload.
        VdClzzListResp vdClzzListResp = (VdClzzListResp)preLoadResp;
        // setNewData replaces whatever list the adapter held and redraws the grid with the fetched
        // lessons.
        vdAdapter.setNewData(vdClzzListResp.lessons);
    }
}
