/*
 * Shows and edits the attendance of one class lesson as three tabs of members: not signed in,
 * signed in and on leave. getSiginTable fetches the table, records a per-list snapshot keyed by
 * uid and hands the table to the pager adapter. Taps and long presses reported by the pages arrive
 * as JSON in onJSONReceived and move members between the lists of the shared submitTable, after
 * which the tab counters are redrawn and checkIfChange compares the lists with the snapshot to
 * colour the submit button. Submitting sends all three lists and, on success, reloads the table,
 * which takes a fresh snapshot.
 */
package com.alreza.dolearn.flow.signin_tr.screen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.widget.viewpager.HorizontalViewPager;
import com.alreza.android.widget.viewpager.PagerSlidingTabStrip;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.train.req.NtSignInTableReq;
import com.alreza.coop.wild.web.api.frontend.train.req.NtSignInTableSubmitReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtSignInTableResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtSignInTableSubmitResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.signin_tr.module.SigninPagerAdapter;
import com.noober.background.BackgroundLibrary;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigninTrActivity extends BaseActivity {

    private HorizontalViewPager pager;
    private PagerSlidingTabStrip pagerTab;
    private SigninPagerAdapter pagerAdapter;

    /**
     * Class and lesson ids read from the launch options in onPreload; both must be positive or
     * getSiginTable sends nothing.
     */
    private long spu;
    private long lesson;
    private TextView submitBtn;
    /**
     * The table being edited, null until the first successful load; every handler changes its
     * lists in place and then replaces this field with the reference setSubmitTable returns.
     */
    private NtSignInTableResp submitTable;

    /**
     * Result of the last checkIfChange; the submit click reads it to choose between a toast and a
     * request.
     */
    private boolean isChanged;
    /**
     * Snapshot of the last loaded table, one map per list, each mapping a member's uid to the
     * remainIdStr it had at load time.
     */
    private Map<Long, String> unDone4Check = new HashMap<>();
    private Map<Long, String> done4Check = new HashMap<>();
    private Map<Long, String> leave4Check = new HashMap<>();
    private String newTitle;
    /**
     * Loaded in onCreate; a role of "teacher" selects the plain confirm dialog for long presses on
     * the leave tab.
     */
    private WLoginRole role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BackgroundLibrary hooks the layout inflater, so it runs before super.onCreate and before
        // the layout below is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's topContentView, which is why the tab strip and
        // pager are looked up through that view.
        LayoutInflater.from(this).inflate(R.layout.activity_signin_tr, topContentView);
        role = LoginRedirector.loadLoginRole();
        submitBtn = (TextView) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right after a load with no edits isChanged is false, so a press only shows a
                // toast and sends nothing.
                if(!isChanged){
                    WinToast.toast(getApplicationContext(),"无变动不需提交!");
                }else{
                    submitSigninTable();
                }
            }
        });
        pagerTab = (PagerSlidingTabStrip) topContentView.findViewById(R.id.pager_tab);
        pagerTab.setIndicatorHeight(6);
        pagerTab.setShouldExpand(true);
        pagerTab.setTextSize((int) getResources().getDimension(R.dimen.cn_fontsize_column_title));
        pagerTab.setIndicatorColorResource(R.color.cncm_brand);
        pagerTab.setOnLongTabListener(new PagerSlidingTabStrip.LongTabListener() {
            @Override
            public void OnLongTab(int pos) {
                // Only a long press on the first tab, the not-signed-in list, offers the
                // sign-everyone-in dialog; other tabs ignore it.
                if(pos == 0){
                    new AlertView.Builder()
                            .setContext(getActivity())
                            .setStyle(AlertView.Style.Alert)
                            .setCancelText("取消")
                            .setOthers(new String[]{"全员签到"})
                            .setTitle("一键签到")
                            .setMessage("是否将所有'未签到'成员标识为'已签到'?")
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 0 is the single extra button, "sign in all"; any
                                    // other position does nothing.
                                    if(position == 0){
                                        oneKeySignin();
                                    }
                                }
                            })
                            .build().show();
                }
            }
        });
        pager = (HorizontalViewPager) topContentView.findViewById(R.id.main_pager);
    }

    private void oneKeySignin() {
        // A null or empty list returns before the adapter is touched, so nothing is redrawn.
        // Otherwise every member moves in one step, e.g. 3 not signed in and 5 signed in become 0
        // and 8, the badges show 0 and 8, and the button turns brand colour because the sizes
        // differ from the snapshot.
        if(submitTable.unDone == null || submitTable.unDone.size() == 0) return;
        submitTable.done.addAll(submitTable.unDone);
        submitTable.unDone.clear();
        submitTable = pagerAdapter.setSubmitTable(submitTable);
        reRenderCnters();
        resetIfChangeMode();
    }

    @Override
    protected void onEnter() {
        // A fresh adapter is built on each entry and given the current table, which is null before
        // any load; it is bound to the pager and tab strip before the fetch so the response has an
        // adapter to fill.
        pagerAdapter = new SigninPagerAdapter(getSupportFragmentManager());
        submitTable = pagerAdapter.setSubmitTable(submitTable);
        pager.setAdapter(pagerAdapter);
        pagerTab.setViewPager(pager);
        getSiginTable();
    }

    /**
     * Checks the lists against the snapshot in a fixed order, for each list first its size and
     * then whether each member's uid is in the matching map; the first difference sets isChanged
     * and returns true. Null lists are replaced by empty ones first, so the handlers that add
     * members find lists after a load.
     */
    private boolean checkIfChange(){
        isChanged = false;
        if(submitTable.unDone == null) submitTable.unDone = new ArrayList<>();
        if(submitTable.done == null) submitTable.done = new ArrayList<>();
        if(submitTable.leave == null) submitTable.leave = new ArrayList<>();
        // Equal sizes plus every uid found means the same members; remainIdStr is not compared for
        // this list or the signed-in list.
        if(submitTable.unDone.size()  != unDone4Check.size()){
            isChanged = true;return isChanged;
        }
        for(WTrClassMember m : submitTable.unDone){
            if(!unDone4Check.containsKey(m.uid)){
                isChanged = true;return isChanged;
            }
        }
        if(submitTable.done.size()  != done4Check.size()){
            isChanged = true;return isChanged;
        }
        for(WTrClassMember m : submitTable.done){//一对一比
            if(!done4Check.containsKey(m.uid)){
                isChanged = true;return isChanged;
            }
        }

        if(submitTable.leave.size()  != leave4Check.size()){
            isChanged = true;return isChanged;
        }
        for(WTrClassMember m : submitTable.leave){
            if(!leave4Check.containsKey(m.uid)){
                isChanged = true;return isChanged;
            }else {//存在请假成员时
                String lea = leave4Check.get(m.uid);
                // Only a switch between plain leave (null remainIdStr) and "isolation" counts as a
                // change here. Example: the snapshot holds uid 7 with null and member 7 now has
                // "isolation"; sizes match, uid 7 is found, and this check returns true.
                if(lea == null && "isolation".equals(m.remainIdStr)){
                    isChanged = true;return isChanged;
                }
                if("isolation".equals(lea) && m.remainIdStr == null){
                    isChanged = true;return isChanged;
                }
            }
        }
        return false;
    }
    private void resetIfChangeMode(){
        // Brand colour marks unsaved edits; gray marks a table that matches the last load.
        if(checkIfChange()){
            submitBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.cncm_brand));
        }else {
            submitBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.cncm_gray));
        }
    }

    private void reRenderCnters() {
        // Badges for tabs 0, 1 and 2 show the sizes of the three lists, with a null list shown as
        // 0.
        pagerTab.showTextTabUnRead(true, 0, (submitTable.unDone == null ? 0 : submitTable.unDone.size())+"");
        pagerTab.showTextTabUnRead(true, 1, (submitTable.done  == null ? 0 : submitTable.done.size())+"");
        pagerTab.showTextTabUnRead(true, 2, (submitTable.leave == null ? 0 : submitTable.leave.size())+"");
    }

    @Override
    protected NettyTask onPreload() {
        // Stores the class and lesson ids from the launch options before the base preload runs.
        spu = iOptions.getLong("spu");
        lesson = iOptions.getLong("lesson");
        return super.onPreload();
    }

    /**
     * Sends the three lists as they stand; the class id comes from the loaded table's clzz, not
     * from the spu field.
     */
    private void submitSigninTable() {
        NtSignInTableSubmitReq req = new NtSignInTableSubmitReq();
        req.spu = submitTable.clzz;
        req.lesson = lesson;
        req.unDone = submitTable.unDone;
        req.done = submitTable.done;
        req.leave = submitTable.leave;
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<NtSignInTableSubmitResp>() {
            @Override
            public void resolve(NtSignInTableSubmitResp resp, NettyTask task) {
                // Each branch first clears the loading dialog raised before sending. A nonzero
                // retCode or a rejected request only shows the message and keeps the local edits,
                // so the user can submit again.
                getHandlerSupport().unblock();
                if(resp.retCode != 0){
                    WinToast.toast(getApplicationContext(),resp.retMsg);
                    return;
                }
                WinToast.toast(getApplicationContext(),"签到表提交成功");
                // Reloading replaces the snapshot with the saved state, so the button returns to
                // gray.
                getSiginTable();
            }
        }, new NtReject() {
            @Override
            public void reject(String cause, Exception e, NettyTask task) {
                getHandlerSupport().unblock();
                WinToast.toast(getApplicationContext(), cause);
            }
        });
    }

    /**
     * Casts the preloaded response to the sign-in table type, giving null when nothing was
     * preloaded.
     */
    private NtSignInTableResp getTransResp() {
        if(preLoadResp == null) return null;
        return (NtSignInTableResp) preLoadResp;
    }

    private void getSiginTable() {
        // Without positive ids no request is made and the current table stays as it is.
        if(spu <=0 || lesson <=0) return;
        NtSignInTableReq req = new NtSignInTableReq();
        req.clzz = spu;
        req.lesson = lesson;
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<NtSignInTableResp>() {
            @Override
            public void resolve(NtSignInTableResp resp, NettyTask task) {
                getHandlerSupport().unblock();
                if(resp.retCode != 0){
                    WinToast.toast(getApplicationContext(),resp.retMsg);
                    return;
                }
                // The snapshot is taken from the fresh response before the adapter sees it, so
                // checkIfChange compares against exactly what the server returned; the counters
                // and button are refreshed after.
                submitTable = resp;
                newTitle = resp.clzzName + "-" + resp.sdate;
                setTitle(newTitle);
                saveForChangeCheck();
                submitTable = pagerAdapter.setSubmitTable(submitTable);
                reRenderCnters();
                resetIfChangeMode();//新快照下按钮恢复为无变动
            }
        }, new NtReject() {
            @Override
            public void reject(String cause, Exception e, NettyTask task) {
                // A failed load only clears the dialog; the previous table and snapshot are kept.
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Rebuilds all three maps from submitTable; a null list leaves its map empty, and members
     * sharing a uid collapse to one entry holding the last remainIdStr.
     */
    private void saveForChangeCheck(){
        unDone4Check.clear();
        done4Check.clear();
        leave4Check.clear();
        if(submitTable.unDone != null){
            for (WTrClassMember mem : submitTable.unDone){
                unDone4Check.put(mem.uid,mem.remainIdStr);
            }
        }
        if(submitTable.done != null){
            for (WTrClassMember mem : submitTable.done){
                done4Check.put(mem.uid,mem.remainIdStr);
            }
        }
        if(submitTable.leave != null){
            for (WTrClassMember mem : submitTable.leave){
                leave4Check.put(mem.uid,mem.remainIdStr);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_signin, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item opens the help dialog; the event is still passed on to the base class.
        if (item.getItemId() == R.id.edit_signin_user_menu) {
           showUserMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a help dialog describing the tap and long-press gestures; its single button only
     * dismisses it.
     */
    public void showUserMenu() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("签到操作提示")
                .setMessage("【使用单击或长按进行操作】\n" +
                        "‘未签到’页中单击头像，将标识为‘已签到’；长按头像可切换为‘请假’；\n" +
                        "‘已签到’页中单击头像，将标识为‘未签到’；长按头像可切换为‘请假’；\n" +
                        "‘已请假’页中单击头像，将标识为‘未签到’；长按头像可切换为‘签到’；\n" +
                        "长按‘未签到’标题标签可进行一键全员签到；\n" +
                        "修改过的签到表必须重新提交到服务之后才生效；\n" +
                        "系统会因应学员的签到变动给用户发送服务通知！"
                        )
                .addAction("清楚了", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                    }
                }).create(ResConstants.DefaultQMUIStyle).show();
    }


    @Override
    protected void onJSONReceived(JSONObject json) {
        // Messages without msgType are ignored, and types other than the two below fall through
        // the switch untouched.
        String type = json.optString("msgType", null);
        if(type == null) return;
        switch (type){
            case "SigninClick":{
                // fragType is the tab that sent the event: 0 not signed in, 1 signed in, 2 on
                // leave. The member id arrives as a string, and -1 is used when it is missing.
                int fragType = json.optInt("fragType");
                long mid = Long.parseLong(json.optString("mid","-1"));
                if(fragType == 0){//找未签到找对应人
                    // A tap moves the member at once: findMemberByMid removes it from the source
                    // list and it is appended to the target. If no member has that mid nothing
                    // moves, but the adapter, counters and button are still refreshed.
                    WTrClassMember member = findMemberByMid(submitTable.unDone,mid,true);
                    if(member != null){
                        submitTable.done.add(member);//未签到点击直接转到已签到去
                    }
                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                    reRenderCnters();
                    resetIfChangeMode();
                }else if(fragType == 1){//找已签到找对应人
                    WTrClassMember member = findMemberByMid(submitTable.done,mid,true);
                    if(member != null){
                        submitTable.unDone.add(member);//已签点击直接转到未签到去
                    }
                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                    reRenderCnters();
                    resetIfChangeMode();
                }else if(fragType == 2){//找已请假找对应人
                    WTrClassMember member = findMemberByMid(submitTable.leave,mid,true);
                    if(member != null){
                        // A tapped member on leave returns to the not-signed-in list keeping its
                        // remainIdStr, so an "isolation" mark travels with it.
                        submitTable.unDone.add(member);//已请假点击直接转到未签到去
                    }
                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                    reRenderCnters();
                    resetIfChangeMode();
                }
                break;
            }
            case "SigninLongClick":{//长按事件
                int fragType = json.optInt("fragType");
                long mid = Long.parseLong(json.optString("mid","-1"));
                if(fragType == 0){//找未签到找对应人
                    // Long presses look the member up without removing it, so a cancelled dialog
                    // leaves the lists untouched; the confirm handler removes that same object by
                    // reference.
                    final WTrClassMember mb = findMemberByMid(submitTable.unDone,mid,false);//确认后才移出
                    if(mb != null){
                        new AlertView.Builder()
                                .setContext(getActivity())
                                .setStyle(AlertView.Style.Alert)
                                .setCancelText("取消")
                                .setOthers(new String[]{"确认请假"})
                                .setTitle(mb.nick+"请假？")
                                .setMessage("确定将"+mb.nick+"的状态改为：请假？")
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if(position == 0){
                                            submitTable.unDone.remove(mb);
                                            submitTable.leave.add(mb);
                                            submitTable = pagerAdapter.setSubmitTable(submitTable);
                                            reRenderCnters();
                                            resetIfChangeMode();
                                        }
                                    }
                                })
                                .build().show();
                    }
                }else if(fragType == 1){//找已签到找对应人
                    final WTrClassMember mb = findMemberByMid(submitTable.done,mid,false);//确认后才移出
                    if(mb != null){
                        new AlertView.Builder()
                                .setContext(getActivity())
                                .setStyle(AlertView.Style.Alert)
                                .setCancelText("取消")
                                .setOthers(new String[]{"确认请假"})
                                .setTitle(mb.nick+"请假？")
                                .setMessage("确定将"+mb.nick+"的状态改为：请假？")
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if(position == 0){
                                            submitTable.done.remove(mb);
                                            submitTable.leave.add(mb);
                                            submitTable = pagerAdapter.setSubmitTable(submitTable);
                                            reRenderCnters();
                                            resetIfChangeMode();
                                        }
                                    }
                                })
                                .build().show();
                    }
                }else if(fragType == 2){//找已请假找对应人
                    final WTrClassMember mb = findMemberByMid(submitTable.leave,mid,false);//确认后才移出
                    if(mb != null){
                        // Teachers only get a confirm that signs the member in; other roles get a
                        // three-choice dialog.
                        if("teacher".equals(role.role)){
                            new AlertView.Builder()
                                    .setContext(getActivity())
                                    .setStyle(AlertView.Style.Alert)
                                    .setCancelText("取消")
                                    .setOthers(new String[]{"确认签到"})
                                    .setTitle(mb.nick+"签到？")
                                    .setMessage("确定将"+mb.nick+"的状态改为：签到？")
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            if(position == 0){
                                                submitTable.leave.remove(mb);
                                                submitTable.done.add(mb);
                                                submitTable = pagerAdapter.setSubmitTable(submitTable);
                                                reRenderCnters();
                                                resetIfChangeMode();
                                            }
                                        }
                                    })
                                    .build().show();
                        }else {
                            // Index 0, plain leave, is checked at first whatever the member's
                            // current remainIdStr.
                            new QMUIDialog.CheckableDialogBuilder(getActivity())
                                    .setTitle(mb.nick+"签到状态修改")
                                    .setCheckedIndex(0)
                                    .addItems(new String[]{
                                            "普通请假","签到","隔离请假"
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the chosen item: 0 keeps the member on
                                            // leave with remainIdStr cleared, 1 clears it and
                                            // moves the member to the signed-in list, 2 marks
                                            // "isolation" in place. Only choice 1 changes list
                                            // sizes, so only it redraws the counters.
                                            switch (which){
                                                case 0:
                                                    mb.remainIdStr = null;
                                                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                                                    resetIfChangeMode();
                                                    break;
                                                case 1:
                                                    mb.remainIdStr = null;
                                                    submitTable.leave.remove(mb);
                                                    submitTable.done.add(mb);
                                                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                                                    reRenderCnters();
                                                    resetIfChangeMode();
                                                    break;
                                                case 2:
                                                    mb.remainIdStr = "isolation";
                                                    submitTable = pagerAdapter.setSubmitTable(submitTable);
                                                    resetIfChangeMode();
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .create(R.style.QMUI_Dialog).show();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Linear search by mid returning the first match or null; a null or empty list returns null.
     * With autoRemove the match is also removed by index. Example: mids [4, 9, 9] and mid 9 return
     * the element at index 1 and leave [4, 9].
     */
    public WTrClassMember findMemberByMid(List<WTrClassMember> members,long mid,boolean autoRemove){
        if(members == null || members.size() == 0) return null;
        WTrClassMember mem = null;
        int rm = -1;
        for (int i = 0; i < members.size(); i++) {
            if(mid == members.get(i).mid){
                mem = members.get(i);
                rm = i;
                break;
            }
        }
        if(autoRemove && rm >=0 ){
            members.remove(rm);
        }
        return mem;
    }
}
