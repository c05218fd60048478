/*
 * Shows a vertical list of a kid's classes in one category and opens a category-specific screen
 * when an item is tapped. onPreload reads the category and kid from the launch options, sets the
 * title and returns the network request for the list. onEnter builds the list and fills it when a
 * preloaded response is present. The category is kept in a field and reused by the adapter and the
 * tap handler, so onEnter depends on onPreload having set it.
 */
package com.alreza.dolearn.flow.dl_clzz_list.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.web.api.frontend.train.req.DeleKidClzzReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.DeleKidClzzResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.dl_clzz_list.module.DlClzzAdapter;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.noober.background.BackgroundLibrary;

public class DlClzzListActivity extends BaseActivity{
    private DlClzzAdapter dlClzzAdapter;
    private RecyclerView recyclerView;
    private String type;
    private View abnorView;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background library is injected before super.onCreate, so it is installed before the
        // base onCreate runs.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        // The screen layout is inflated straight into the base class's topContentView container as
        // its child.
        inflater.inflate(R.layout.activity_dl_clzz,topContentView);
    }

    @Override
    protected void onEnter() {
        recyclerView = (RecyclerView)findViewById(R.id.clzzMain);

        // The adapter starts with no rows; data arrives later through setNewData.
        dlClzzAdapter = new DlClzzAdapter(this,null);
        abnorView = AbnorHolder.create(inflater)
                                    .setIcon(R.mipmap.abnor_no_clzz)
                                    .setTips("期待你的报读")
                                    .getView();
        // The empty view with its icon and tip appears whenever the adapter has no rows, including
        // when no response was loaded.
        dlClzzAdapter.setEmptyView(abnorView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        dlClzzAdapter.setType(type);
        recyclerView.setAdapter(dlClzzAdapter);
        dlClzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKidNtClzz itemData = ((DlClzzAdapter)adapter).getItem(position);
                // This uses the same category switch as onPreload, so a null type throws
                // NullPointerException here. The two detail screens expect the class id under
                // different extra keys, spuId and spu. The third category only shows a toast.
                switch (type){
                    case "clzz_k12":
                        Intent intent = new Intent(DlClzzListActivity.this, ClzzDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("spuId",itemData.clzz);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "clzz_video":
                        Intent intent2 = new Intent(DlClzzListActivity.this, OnlineClzzDetailFnActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("spu",itemData.clzz);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case "clzz_430":
                        showToast("请打开对应小程序查看素质课程");
                        break;
                    default:
                        break;

                }
            }
        });
        // With no preloaded response the list stays empty and the empty view shows. The cast
        // assumes the response is a DeleKidClzzResp.
        if(preLoadResp != null){
            DeleKidClzzResp deleClzzResp = (DeleKidClzzResp)preLoadResp;
            dlClzzAdapter.setNewData(deleClzzResp.clzzes);
        }
    }

    @Override
    protected NettyTask onPreload() {
        type = iOptions.getString("type",null);
        // kid falls back to -1 when the option is absent and is sent unchanged.
        long kid = iOptions.getLong("kid",-1);

        // type must be present, because switching on a null String throws NullPointerException. An
        // unknown category leaves the title unchanged.
        switch (type){
            case "clzz_k12":
                setTitle("周末课程");
                break;
            case "clzz_video":
                setTitle("视频课程");
                break;
            case "clzz_430":
                setTitle("素质课程");
                break;
            default:
                break;
        }

        // The request carries the same category and kid, and the returned task is handed back to
        // the base class.
        DeleKidClzzReq request = new DeleKidClzzReq();
        request.type = type;
        request.kid = kid;
        return Netty.sendReq(request);
    }
}
