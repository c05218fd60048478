/*
 * Lets the user pick a school and then a class, type a message, and send it as a notification for
 * that class. On entry, resetSchoolOpts fetches the schools and chains into resetClzzOpts, which
 * fetches that school's classes and ends in reRender to show both names. Choosing a school in its
 * dialog reruns resetClzzOpts, while choosing a class only rerenders. All of these read the two
 * option lists and their indexes, each of which is -1 or a position in its list. The publish menu
 * item calls publishMsg, which sends the text for the selected class and closes the screen on
 * success.
 */
package com.alreza.dolearn.flow.publish_notify.screen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.input.LinesEditView;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.web.api.frontend.gate.req.PlanUMerMsgReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.PlanUMerMsgResp;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzOpts2Req;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherSchoolOptsReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzOpts2Resp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherSchoolOptsResp;
import com.alreza.dolearn.R;
import com.noober.background.BackgroundLibrary;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class PublishNotifyActivity extends BaseActivity {
    private RelativeLayout schoolRow;
    private RelativeLayout clzzRow;

    private TextView schoolName;
    private TextView clzzName;

    private LinesEditView notifyInfo;


    private List<WOption> schools = new ArrayList<>();
    /**
     * Position in schools of the chosen school, or -1 for none; it is set to 0 whenever a
     * non-empty school list arrives, so the first school is preselected.
     */
    private int schoolIdx = -1;
    private List<WOption> clzzes = new ArrayList<>();
    /**
     * Position in clzzes of the chosen class, or -1; like schoolIdx it is set to 0 on each
     * non-empty response.
     */
    private int clzzIdx = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate and before any inflation so the background library's
        // inflater hook is in place when this layout's views are created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's topContentView, so the findViewById
        // lookups below only find views after this call.
        LayoutInflater.from(this).inflate(R.layout.activity_publish_notify, topContentView);
        setTitle("发送消息通知");

        schoolName = findViewById(R.id.schoolName);
        clzzName = findViewById(R.id.clzzName);

        schoolRow = findViewById(R.id.schoolRow);
        clzzRow = findViewById(R.id.clzzRow);

        notifyInfo = findViewById(R.id.notifyInfo);

    }

    @Override
    protected void onEnter() {
        // The school request starts before the listeners are attached; until its response arrives
        // both lists are empty, so tapping either row just shows the no-options toast.
        resetSchoolOpts();

        initEvent();
    }

    /**
     * Shows the names for the current indexes, using getSelectedOption so that an index of -1 or
     * one outside its list shows empty text.
     */
    private void reRender() {
        WOption school = getSelectedOption(schools, schoolIdx);
        WOption clzz = getSelectedOption(clzzes, clzzIdx);

        if (school != null) {
            schoolName.setText(school.name);
        } else {
            schoolName.setText("");
        }

        if (clzz != null) {
            clzzName.setText(clzz.name);
        } else {
            clzzName.setText("");
        }
    }

    private void initEvent() {
        schoolRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schools == null || schools.size() == 0) {
                    WinToast.toast(getApplicationContext(), "没有可选校区");
                    return;
                }
                String[] items = new String[schools.size()];
                for (int i = 0; i < schools.size(); i++) {
                    items[i] = schools.get(i).name;
                }
                // Passes the current choice as the checked item, so reopening the dialog marks the
                // school already picked.
                int checkedIndex = schoolIdx;
                QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(checkedIndex)
                        .setTitle("请选择校区")
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WOption opt = schools.get(which);
                                // Only the index is stored here; the name appears once
                                // resetClzzOpts gets the new class list and calls reRender. For
                                // example, picking the second of two schools sets schoolIdx to 1
                                // and requests the classes of schools.get(1).
                                schoolIdx = which;
                                // reload the class options for the newly chosen school
                                resetClzzOpts();
                                dialog.dismiss();
                            }
                        });

                QMUIDialog dialog = builder.create(ResConstants.DefaultQMUIStyle);
                dialog.show();
            }
        });

        clzzRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clzzes == null || clzzes.size() == 0) {
                    WinToast.toast(getApplicationContext(), "没有可选课程");
                    return;
                }
                String[] items = new String[clzzes.size()];
                for (int i = 0; i < clzzes.size(); i++) {
                    items[i] = clzzes.get(i).name;
                }
                int checkedIndex = clzzIdx;
                QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(getActivity())
                        .setCheckedIndex(checkedIndex)
                        .setTitle("请选择课程")
                        .addItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WOption opt = clzzes.get(which);
                                // A class change needs no request, so the names are rerendered at
                                // once.
                                clzzIdx = which;
                                reRender();
                                dialog.dismiss();
                            }
                        });

                QMUIDialog dialog = builder.create(ResConstants.DefaultQMUIStyle);
                dialog.show();
            }
        });
    }

    /**
     * Returns the class at clzzIdx, or null when the list is empty or the index is out of range;
     * publishMsg treats null as no class selected and refuses to send.
     */
    private WOption getSelectedClzz() {
        if (clzzes == null || clzzes.size() == 0) {
            return null;
        }
        if (clzzIdx < 0) {
            return null;
        }
        if (clzzIdx >= clzzes.size()) {
            return null;
        }
        return clzzes.get(clzzIdx);
    }

    /**
     * Fetches the schools the user can pick from. On success the list is replaced and the first
     * school preselected, or both are emptied, and resetClzzOpts then loads classes for that
     * choice.
     */
    private void resetSchoolOpts() {
        TeacherSchoolOptsReq req = new TeacherSchoolOptsReq();

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TeacherSchoolOptsResp>() {
            @Override
            public void resolve(TeacherSchoolOptsResp resp, NettyTask task) {
                getHandlerSupport().unblock();
                // On a non-zero retCode only the server's message is shown; schools and schoolIdx
                // keep their previous values and no class reload follows.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                if (resp.schools == null || resp.schools.size() <= 0) {
                    schoolIdx = -1;
                    schools.clear();
                } else {
                    schoolIdx = 0;
                    schools = resp.schools;
                }
                resetClzzOpts();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask ntTask) {
                getHandlerSupport().unblock();
            }
        });
    }

    private void resetClzzOpts() {
        // With no school chosen the class state is emptied and no request is sent; reRender is not
        // called on this path.
        if (schoolIdx == -1) {
            clzzIdx = -1;
            clzzes.clear();
            return;
        }
        TeacherClzzOpts2Req req = new TeacherClzzOpts2Req();
        // The option id is a string; Long.parseLong throws NumberFormatException if it is not a
        // decimal number.
        req.school = Long.parseLong(schools.get(schoolIdx).id);

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TeacherClzzOpts2Resp>() {
            @Override
            public void resolve(TeacherClzzOpts2Resp resp, NettyTask task) {
                getHandlerSupport().unblock();
                // On an error retCode the server's message is shown and the class list and clzzIdx
                // are left unchanged.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                // A null or empty list sets clzzIdx to -1, which reRender shows as an empty class
                // name and getSelectedClzz reports as no selection.
                if (resp.clzzes == null || resp.clzzes.size() <= 0) {
                    clzzIdx = -1;
                    clzzes.clear();
                } else {
                    clzzIdx = 0;
                    clzzes = resp.clzzes;
                }
                reRender();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask ntTask) {
                getHandlerSupport().unblock();
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish_msg, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends the typed text for the selected class; for example a class id of "12" becomes req.clzz
     * 12. It stops with a toast when no class is selected, and the activity finishes only when the
     * server returns retCode 0, so after an error the user stays on the screen and can try again.
     */
    public void publishMsg() {
        WOption clzz = getSelectedClzz();
        if (clzz == null) {
            WinToast.toast(this, "尚未选择课程");
            return;
        }
        PlanUMerMsgReq req = new PlanUMerMsgReq();
        req.clzz = Long.parseLong(clzz.id);
        req.message = notifyInfo.getContentText();

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<PlanUMerMsgResp>() {
            @Override
            public void resolve(PlanUMerMsgResp resp, NettyTask task) {
                if (resp.retCode != 0) {
                    getHandlerSupport().unblock();
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                // The success toast uses the application context, so it keeps showing after finish
                // below closes the activity.
                WinToast.toast(getApplicationContext(), "发布消息成功");
                getHandlerSupport().unblock();
                finish();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask ntTask) {
                getHandlerSupport().unblock();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The publish menu item triggers the send; the event is still passed to super and its
        // result returned.
        if (id == R.id.edit_upload_sidelight) {
            publishMsg();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bounds-checked lookup that reRender uses for both lists; a null list, a negative index or
     * one at or past the size all yield null.
     */
    private WOption getSelectedOption(List<WOption> opts, int index) {
        if (opts == null) {
            return null;
        }
        if (index < 0 || index >= opts.size()) {
            return null;
        }
        return opts.get(index);
    }
}
