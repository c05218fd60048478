/*
 * Lists the schools bound to the logged-in role and lets the user make another one current.
 * onCreate loads the role and sets up the adapter with an empty-state view, and onEnter calls
 * reloadData, which fetches the schools for that role and hands them to the adapter. Tapping a
 * school not drawn as checked calls switchSchool, and on success reloadData fetches the list again
 * so the checked marks follow the new choice.
 */
package com.alreza.dolearn.flow.school_list.screen;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.train.req.MyBindSchoolReq;
import com.alreza.coop.wild.web.api.frontend.train.req.SchoolMasterSetCurSchoolReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.MyBindSchoolResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.SchoolMasterSetCurSchoolResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.school_list.module.SchoolCellAdapter;

public class SchoolListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private View abnorView;

    private SchoolCellAdapter adapter;
    /**
     * Loaded once in onCreate and read by every reloadData call, so it has to be set before
     * onEnter runs.
     */
    private WLoginRole role;

    /**
     * Asks the server to make schoolId current; on a zero retCode the list is reloaded, otherwise
     * only the server's message is shown and the list stays as it was.
     */
    private void switchSchool(long schoolId) {
        SchoolMasterSetCurSchoolReq req = new SchoolMasterSetCurSchoolReq();
        req.schoolId = schoolId;
        Netty.sendReq(req).done(new NtResolve<SchoolMasterSetCurSchoolResp>() {
            @Override
            public void resolve(SchoolMasterSetCurSchoolResp resp, NettyTask task) {
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                reloadData();
            }
        });
    }

    /**
     * Fetches the schools bound to role.role; on success the adapter's rows are replaced by the
     * response list, and on an error retCode the old rows remain.
     */
    private void reloadData() {
        MyBindSchoolReq req = new MyBindSchoolReq();
        req.role = role.role;

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<MyBindSchoolResp>() {
            @Override
            public void resolve(MyBindSchoolResp resp, NettyTask task) {
                getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                // An empty list makes the adapter show abnorView in place of rows.
                adapter.setNewData(resp.schools);
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask ntTask) {
                getHandlerSupport().unblock();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_child_list, topContentView);
        setTitle("学校管理");
        role = LoginRedirector.loadLoginRole();

        recyclerView = topContentView.findViewById(R.id.recyclerView);

        abnorView = AbnorHolder.create(inflater)
                .setIcon(R.mipmap.abnor_no_school)
                .setTips("你还没有绑定学校")
                .getView();

        // Created with null data, so rows appear only after reloadData supplies the list.
        adapter = new SchoolCellAdapter(this, null);
        adapter.setEmptyView(abnorView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WOption school = ((SchoolCellAdapter) adapter).getItem(position);
                // A school with a non-null remain_0 is the one drawn checked, so tapping it sends
                // nothing.
                if (school.remain_0 != null) {
                    // 已经选中
                } else {
                    // The string id is parsed to the long the request needs; a non-numeric id
                    // throws NumberFormatException.
                    SchoolListActivity.this.switchSchool(Long.parseLong(school.id));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        reloadData();
    }
}
