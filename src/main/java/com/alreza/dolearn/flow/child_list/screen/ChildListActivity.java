/*
 * Lists the children attached to the account and lets the user add more, but only once a phone
 * number is bound. onCreate builds the list, its empty placeholder and a footer button that opens
 * a bottom sheet offering to create a new child profile or bind an existing one. onPreload sends
 * an NtSupportCacheReq, and onEnter reads the result back through preLoadResp. If isPhoneBind is
 * false, it hides the list and footer and shows a placeholder whose button opens
 * PhoneBindActivity; otherwise it shows the list filled with the cached kids. Tapping a kid opens
 * ChildDetailActivity for that kid's cid.
 */
package com.alreza.dolearn.flow.child_list.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtSupportCacheReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtSupportCacheResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.bind_child.screen.BindChildActivity;
import com.alreza.dolearn.flow.child_detail.screen.ChildDetailActivity;
import com.alreza.dolearn.flow.input_child.screen.InputChildActivity;
import com.alreza.dolearn.flow.login.module.KidCellAdapter;
import com.alreza.dolearn.flow.phone_bind.screen.PhoneBindActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public class ChildListActivity extends BaseActivity {

    private RelativeLayout footer;

    private RecyclerView recyclerView;

    private KidCellAdapter kidAdapter;

    /**
     * Container for the phone-not-bound placeholder; onEnter rebuilds its content each time that
     * state is shown.
     */
    private RelativeLayout phone_bind_abnor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_child_list, topContentView);
        setTitle("孩子管理");

        phone_bind_abnor = (RelativeLayout) topContentView.findViewById(R.id.phone_bind_abnor);
        recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);

        // Starts with no data, so BaseQuickAdapter shows the empty view set below until setNewData
        // supplies kids.
        kidAdapter = new KidCellAdapter(this, null);
        kidAdapter.setEmptyView(AbnorHolder.create(getLayoutInflater())
                .setIcon(R.mipmap.abnor_no_kid)
                .setTips("还没有绑定孩子")
                .getView());
        footer = (RelativeLayout) topContentView.findViewById(R.id.footer_layout);
        TextView jump = (TextView) footer.findViewById(R.id.jump);
        jump.setText("添加孩子");
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                builder
                        .addItem("创建孩子档案")
                        .addItem("绑定已存在的孩子档案")
                        .addItem("取消")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet qmuiBottomSheet, View itemView, int position, String tag) {
                                qmuiBottomSheet.dismiss();
                                // Positions follow the addItem order: 0 creates a new child
                                // profile and 1 binds an existing one. Position 2 (cancel) matches
                                // no case, so it only dismisses the sheet.
                                switch (position) {
                                    case 0:
                                        openActivity(InputChildActivity.class);
                                        break;
                                    case 1:
                                        openActivity(BindChildActivity.class);
                                        break;
                                }
                            }
                        })
                        .build().show();
            }
        });

        kidAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                WKid kid = (WKid) adp.getItem(position);
                Bundle args = new Bundle();
                // The detail screen receives only the kid's cid string, under the key "kid", not
                // the whole WKid.
                args.putString("kid", kid.cid);
                openActivity(ChildDetailActivity.class, args);
            }
        });
        recyclerView.setAdapter(kidAdapter);
    }

    @Override
    protected NettyTask onPreload() {
        NtSupportCacheReq req = new NtSupportCacheReq();
        return Netty.sendReq(req);
    }

    /**
     * Casts whatever preLoadResp holds to NtSupportCacheResp, and returns null when preLoadResp is
     * null so onEnter can stop early.
     */
    private NtSupportCacheResp transPreload() {
        if (preLoadResp != null) {
            return (NtSupportCacheResp) preLoadResp;
        } else {
            return null;
        }
    }

    @Override
    protected void onEnter() {
        NtSupportCacheResp resp = transPreload();
        // Without a preload result the views keep the state they were given in onCreate.
        if (resp == null) return;
        if (!resp.isPhoneBind) {
            phone_bind_abnor.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated onEnter calls from stacking a second placeholder
            // inside the container.
            phone_bind_abnor.removeAllViews();
            recyclerView.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            View view = AbnorHolder.create(getLayoutInflater())
                    .setTips("请先绑定手机号再添加孩子")
                    .setTips2nd("您在小程序:\"星河学堂\"、\"晨光乐园\"\n当中绑定的孩子信息会根据手机号同步过来")
                    .setIcon(R.mipmap.abnor_phone_unbind)
                    .setBtnText("绑定手机")
                    .setBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PhoneBindActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setIconWidth(750)
                    .setBtnMarginTop(100)
                    .getView();
            phone_bind_abnor.addView(view);
        }
        else
        {
            phone_bind_abnor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            // When cache is null the adapter keeps the data it already had, or its empty view if
            // none was ever set.
            if ( resp.cache != null )
            {
                kidAdapter.setNewData(resp.cache.kids);
            }
        }
    }
}
