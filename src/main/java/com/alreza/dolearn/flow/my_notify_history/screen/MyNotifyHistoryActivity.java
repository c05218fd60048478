/*
 * Shows the logged-in role's message send history as a vertical list with a no-message
 * placeholder, and opens any tapped message in a dialog. onCreate builds the views and loads the
 * login role, and onEnter then sends MyUMsgPlanListReq for that role, so role must be set before
 * onEnter runs. The response fills the adapter through setNewData. A tap reads the item at that
 * position back from the adapter and shows its title and content.
 */
package com.alreza.dolearn.flow.my_notify_history.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.gate.req.MyUMsgPlanListReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.MyUMsgPlanListResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.my_notify_history.module.UMerMsgPlanAdapter;
import com.noober.background.BackgroundLibrary;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class MyNotifyHistoryActivity extends BaseActivity {
  private WLoginRole role;
  private RecyclerView recyclerView;
  private View abnorView;
  private UMerMsgPlanAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injected before super.onCreate so the library is in place before any layout is inflated.
    BackgroundLibrary.inject(this);
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = LayoutInflater.from(this);
    inflater.inflate(R.layout.activity_my_notify_history, topContentView);
    this.setTitle("消息发送历史");
    role = LoginRedirector.loadLoginRole();
    recyclerView = findViewById(R.id.recyclerView);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);
    //初始化边界数据
    abnorView = AbnorHolder.create(inflater).setIcon(R.mipmap.abnor_no_msg).setTips("暂无消息").getView();
    //初始化适配器
    adapter = new UMerMsgPlanAdapter(this, null);
    // The adapter starts with no data, so the placeholder shows until a response brings messages.
    adapter.setEmptyView(abnorView);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WUMerMsg msg = ((UMerMsgPlanAdapter) adapter).getItem(position);
        showMsg(msg);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void onEnter() {
    MyUMsgPlanListReq req = new MyUMsgPlanListReq();
    req.role = role.role;
    showLoadingDialog(null);
    Netty.sendReq(req).done(new NtResolve<MyUMsgPlanListResp>() {
      @Override
      public void resolve(MyUMsgPlanListResp resp, NettyTask task) {
        // Unblocked before the retCode check so that both the error and the success path end the
        // loading.
        getHandlerSupport().unblock();
        // A non-zero retCode shows the server's message and leaves the list as it was.
        if (resp.retCode != 0) {
          WinToast.toast(getApplicationContext(), resp.retMsg);
          return;
        }
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(resp.msgs);
      }
    }, new NtReject() {
      @Override
      public void reject(String msg, Exception e, NettyTask task) {
        // A failed request ends the loading and tells the user why.
        getHandlerSupport().unblock();
        WinToast.toast(getApplicationContext(), msg);
      }
    });
  }

  @Override
  protected NettyTask onPreload() {
    return super.onPreload();
  }

  /**
   * The dialog has a single close action that only dismisses it.
   */
  private void showMsg(WUMerMsg msg) {
    new QMUIDialog.MessageDialogBuilder(this.getActivity()).setTitle(msg.title).setMessage(msg.content).addAction("关闭", new QMUIDialogAction.ActionListener() {
      @Override
      public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
      }
    }).create(ResConstants.DefaultQMUIStyle).show();
  }
}
