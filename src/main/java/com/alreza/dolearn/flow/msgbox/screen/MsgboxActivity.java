/*
 * Shows the user's message list, with keyword search, a detail dialog that marks a message read,
 * and an edit mode for deleting several messages at once. Every list load goes through
 * reloadMsgBox, which replaces the adapter data from the server response; search, clear, delete
 * and onEnter all call it. isEditMode is the one switch for edit mode: changeEditMode flips it,
 * pushes the row flags into the adapter, updates the floating delete bar through
 * reRenderFloadLayout, and has the options menu rebuilt through a JSON message handled in
 * onJSONReceived. Row checkbox clicks and the select-all control change the adapter's active
 * flags, then call reRenderFloadLayout so the bar stays in step.
 */
package com.alreza.dolearn.flow.msgbox.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.coop.wild.web.api.frontend.global.req.UMerMsgDelReq;
import com.alreza.coop.wild.web.api.frontend.global.req.UMerMsgListReq;
import com.alreza.coop.wild.web.api.frontend.global.req.UMerMsgReadedReq;
import com.alreza.coop.wild.web.api.frontend.global.resp.UMerMsgDelResp;
import com.alreza.coop.wild.web.api.frontend.global.resp.UMerMsgListResp;
import com.alreza.coop.wild.web.api.frontend.global.resp.UMerMsgReadedResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.msgbox.module.UMerMsgAdapter;
import com.noober.background.BackgroundLibrary;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class MsgboxActivity extends BaseActivity {

    private EditText searchInput;
    private TextView searchBtn;
    private ImageView clearSearch;

    private RecyclerView recyclerView;
    private UMerMsgAdapter adapter;

    private boolean isEditMode = false;
    private RelativeLayout floating_layout;
    private ImageView allSelectedCB;
    private TextView allSelectedStr;
    private TextView floatingBtn;
    private View abnorView;

    private void showMsg(WUMerMsg msg){



        // The dialog only displays the message; the read request below is sent at the same time,
        // not when the dialog is dismissed.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(msg.title)
                .setMessage(msg.content)
                .addAction(
                        "关闭",
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }
                ).create(ResConstants.DefaultQMUIStyle).show();

        UMerMsgReadedReq req=new UMerMsgReadedReq();
        req.mids=new ArrayList<>();
        req.mids.add(msg.mid);

        Netty.sendReq(req).done(new NtResolve<UMerMsgReadedResp>() {
            @Override
            public void resolve(UMerMsgReadedResp resp, NettyTask task) {
                // Only a zero retCode marks the row read. The row is looked up again by mid
                // instead of using msg, so isOpen is set on the object the adapter holds when the
                // reply comes, even if the list was reloaded in between; if that row is gone,
                // nothing changes.
                if (resp.retCode==0){

                    WUMerMsg msgInLocal=adapter.getMsgByMid(msg.mid);

                    if (msgInLocal!=null){
                        msgInLocal.isOpen=true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the library is hooked in before the layout below is
        // inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);


        inflater.inflate(R.layout.activity_msgbox, topContentView);

        setTitle("消息通知");



        clearSearch=findViewById(R.id.clearSearch);
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchInput is read only when this is clicked, after it is assigned below;
                // clearing also reloads the unfiltered list.
                searchInput.setText("");
                reloadMsgBox(null);
            }
        });



        searchInput = findViewById(R.id.searchInput);
        searchBtn = findViewById(R.id.searchBtn);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on; reloadMsgBox drops an empty keyword, so searching
                // with a blank box loads everything.
                reloadMsgBox(searchInput.getText().toString());
            }
        });

        floating_layout = findViewById(R.id.floating_layout);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        abnorView= AbnorHolder.create(inflater)
                .setIcon(R.mipmap.abnor_no_msg)
                .setTips("暂无消息")
                .getView();

        // Starts with no data; the empty view shows until reloadMsgBox supplies rows.
        adapter = new UMerMsgAdapter(this, null);

        adapter.setEmptyView(abnorView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                UMerMsgAdapter madapter = (UMerMsgAdapter) adapter;
                WUMerMsg msg = madapter.getItem(position);

                switch (id) {

                    // Toggles this row's selection by flipping active between null and "true",
                    // then redraws and refreshes the delete button and select-all state.
                    case R.id.checkBox:
                        if (msg.active != null) {
                            msg.active = null;
                        } else {
                            msg.active = "true";
                        }
                        adapter.notifyDataSetChanged();

                        reRenderFloadLayout();

                        break;
                    // Every other registered child (icon, time, content and unread marker) opens
                    // the message dialog.
                    case R.id.icon:

                        showMsg(msg);

                        break;

                    case R.id.tsStr:

                        showMsg(msg);

                        break;

                    case R.id.content_container:

                        showMsg(msg);

                        break;

                    case R.id.notOpen:

                        showMsg(msg);

                        break;


                }

            }
        });

        floatingBtn = findViewById(R.id.floatingBtn);
        allSelectedCB = findViewById(R.id.allSelectedCB);
        allSelectedStr = findViewById(R.id.allSelectedStr);

        // toggleAllSelectFunc is a field initializer, so it is already set when onCreate runs and
        // can be attached here.
        allSelectedCB.setOnClickListener(toggleAllSelectFunc);

        allSelectedStr.setOnClickListener(toggleAllSelectFunc);


        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every ticked row in one request by collecting their mids; with nothing
                // ticked it only shows a toast.
                List<WUMerMsg> activeItems = adapter.getActiveItems();

                if (activeItems == null || activeItems.size() == 0) {
                    WinToast.toast(getApplicationContext(), "请先选中消息");
                    return;
                }



                UMerMsgDelReq delReq = new UMerMsgDelReq();
                delReq.mids = new ArrayList<>();
                for (WUMerMsg msg : activeItems) {
                    delReq.mids.add(msg.mid);
                }

                showLoadingDialog("...");
                Netty.sendReq(delReq).done(new NtResolve<UMerMsgDelResp>() {
                    @Override
                    public void resolve(UMerMsgDelResp resp, NettyTask task) {
                        // unblock() is called first in both callbacks, pairing with
                        // showLoadingDialog above. On success the list reloads with no keyword, so
                        // any active search is dropped; on a non-zero retCode the retMsg is shown
                        // and the list stays as it is.
                        getHandlerSupport().unblock();

                        if (resp.retCode != 0) {
                            WinToast.toast(getApplicationContext(), resp.retMsg);
                            return;
                        }

                        reloadMsgBox(null);
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String excCode, Exception e, NettyTask task) {

                        getHandlerSupport().unblock();

                    }
                });

            }
        });


    }


    private View.OnClickListener toggleAllSelectFunc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares the ticked count with getItemCount(): if they match, every row is cleared,
            // otherwise every row is ticked; for example, 3 rows with 1 ticked gives 1 != 3, so
            // all 3 become ticked.
            boolean allChecked = adapter.getActiveCnt() == adapter.getItemCount();

            if (allChecked) {
                allSelectedCB.setImageResource(R.mipmap.common_checkbox_normal);
                adapter.allDeSelected();
            } else {
                allSelectedCB.setImageResource(R.mipmap.common_checkbox_checked);
                adapter.allSelected();
            }
            adapter.notifyDataSetChanged();

            // reRenderFloadLayout sets the select-all image again from isAllSelected, so its
            // result is what finally shows.
            reRenderFloadLayout();
        }
    };

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        reloadMsgBox(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_msgbox, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Only one of the two items is visible at a time, so the menu offers the action that
        // switches to the other mode; this runs again after invalidateOptionsMenu.
        if (isEditMode) {
            //编辑模式
            menu.findItem(R.id.edit_pick).setVisible(false);
            menu.findItem(R.id.edit_complete).setVisible(true);
        } else {
            //非编辑模式
            menu.findItem(R.id.edit_pick).setVisible(true);
            menu.findItem(R.id.edit_complete).setVisible(false);

        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void reRenderFloadLayout() {

        // In edit mode the bar is shown. The delete button uses one colour with nothing ticked and
        // another once at least one row is ticked. The select-all image mirrors isAllSelected, so
        // an empty list shows it unchecked.
        if (isEditMode) {
            floating_layout.setVisibility(View.VISIBLE);

            if (adapter.getActiveCnt() == 0) {
                floatingBtn.setBackgroundColor(Color.parseColor("#5c5c5c"));
            } else {
                floatingBtn.setBackgroundColor(Color.parseColor("#dc6766"));
            }


            if (adapter.isAllSelected()) {
                allSelectedCB.setImageResource(R.mipmap.common_checkbox_checked);
            } else {
                allSelectedCB.setImageResource(R.mipmap.common_checkbox_normal);
            }
        } else {
            floating_layout.setVisibility(View.GONE);
        }
    }

    private void changeEditMode() {

        isEditMode = !isEditMode;

        // Entering edit mode sets selectedMode on every row to show checkboxes; leaving clears it
        // but keeps the active flags, so rows ticked before are still ticked on re-entry.
        if (isEditMode) {
            adapter.allSelectedMode();
        } else {
            adapter.allDeSelectedMode();
        }
        adapter.notifyDataSetChanged();

        reRenderFloadLayout();

        // Instead of calling invalidateOptionsMenu directly, the request is emitted as a JSON
        // message whose msgType matches the case in onJSONReceived that performs it.
        JSONObject inner = new JSONObject();

        inner.put("msgType", "InvalidateOptionsMenu");

        getHandlerSupport().emitJson(inner);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both items call changeEditMode; since only one is visible per mode, each press switches
        // to the other mode.
        switch (id) {
            case R.id.edit_pick:
                changeEditMode();
                break;

            case R.id.edit_complete:

                changeEditMode();
                break;
            default:

        }

        return super.onOptionsItemSelected(item);
    }

    public void reloadMsgBox(String keyword) {
        UMerMsgListReq msgListReq = new UMerMsgListReq();
        // A null or empty keyword leaves the request's keyword unset, which is how clear, delete
        // and onEnter ask for the full list.
        if (!StringUtil.isEmpty(keyword)) {
            msgListReq.keyword = keyword;
        }

        showLoadingDialog("加载中");
        Netty.sendReq(msgListReq).done(new NtResolve<UMerMsgListResp>() {
            @Override
            public void resolve(UMerMsgListResp resp, NettyTask task) {
                // A non-zero retCode shows retMsg and keeps the rows already shown; a rejected
                // request only calls unblock().
                getHandlerSupport().unblock();

                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                adapter.setNewData(resp.msgs);
                // In edit mode the new rows take the mode flag too, so they show their checkboxes.
                if (isEditMode) adapter.allSelectedMode();

            }
        }, new NtReject() {
            @Override
            public void reject(String excCode, Exception e, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });

    }

    @Override
    protected void onJSONReceived(JSONObject o) {
        String msgType = o.optString("msgType");
        // Message types other than InvalidateOptionsMenu are ignored.
        switch (msgType) {
            case "InvalidateOptionsMenu":
                invalidateOptionsMenu();
                break;
        }
    }

}
