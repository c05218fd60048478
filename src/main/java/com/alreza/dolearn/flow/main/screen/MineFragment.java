/*
 * Builds the "mine" tab. It inflates its layout into the base class's topContentView and wires
 * each row to open another screen. On every resume and on each pull-to-refresh it fetches a
 * MinePageInfoResp, keeps it in pageCache, and then reRender fills in the current kid, the class
 * counts, the customer-service tip, the admin panel and the unread dot. The rows that need loaded
 * data (service call, offline shop, dev support, sign-in) only get click listeners inside
 * reRender. Visibility changes send a message to MainActivity that sets or clears its top-left
 * icon from the cached portrait.
 */
package com.alreza.dolearn.flow.main.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.CyPageHelper;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.web.api.frontend.gate.req.MinePageInfoReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.MinePageInfoResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.child_detail.screen.ChildDetailActivity;
import com.alreza.dolearn.flow.child_list.screen.ChildListActivity;
import com.alreza.dolearn.flow.clzz_eval.screen.ClzzEvalActivity;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.developer.screen.DeveloperActivity;
import com.alreza.dolearn.flow.dl_clzz_list.screen.DlClzzListActivity;
import com.alreza.dolearn.flow.homework_stat.screen.HomeworkStatActivity;
import com.alreza.dolearn.flow.kid_leave_main.screen.KidLeaveMainActivity;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;
import com.alreza.dolearn.flow.order_list.screen.OrderListActivity;
import com.alreza.dolearn.flow.shopcard.screen.ShopCardActivity;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;
import com.alreza.dolearn.flow.signin_history.screen.SigninHistoryActivity;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MineFragment extends BaseFragment {


    private SmartRefreshLayout refreshLayout;
    private RelativeLayout child_list;
    private RelativeLayout msg_box;
    private LinearLayout cyAdminPanel;
    private RelativeLayout enterDeveloper;
    private RelativeLayout kidRow;
    private RelativeLayout leave;
    private RelativeLayout eval;
    private RelativeLayout signin;
    private RelativeLayout homework;
    private RelativeLayout clzzOnline;
    private RelativeLayout clzzWeekend;
    private RelativeLayout clzz430;
    private RelativeLayout orders;
    private RelativeLayout shop_car;
    private RelativeLayout sidelight;
    private RelativeLayout offline_shop;
    private RelativeLayout devSupport;

    private RelativeLayout clnt_service;
    private TextView kidName;
    private TextView archiveId;
    private TextView csTips;
    private TextView stat430ClzzNum;
    private TextView statK12ClzzNum;
    private TextView statOnLineClzzNum;
    private ImageView kidAvatar;
    private ImageView has_notification;
    /**
     * Last successful page response; null until the first load with retCode 0. It is never
     * cleared, so a failed reload leaves the previous data on screen and in use by the click
     * listeners.
     */
    private MinePageInfoResp pageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the root view and provides topContentView. This screen's layout
        // is inflated into that container, and every findViewById below searches it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_main_mine, topContentView);

        refreshLayout = topContentView.findViewById(R.id.refreshLayout);
        // Load-more is switched off, so only pull-to-refresh triggers a reload. The load-more
        // listener below only closes any load-more after 2000 ms.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes true so that reloadData ends the refresh animation this gesture started.
                reloadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        child_list = topContentView.findViewById(R.id.child_list);
        child_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChildListActivity.class);
                startActivity(intent);
            }
        });

        has_notification = topContentView.findViewById(R.id.has_notification);
        msg_box = topContentView.findViewById(R.id.msg_box);
        msg_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MsgboxActivity.class);
                startActivity(intent);
            }
        });
        cyAdminPanel = topContentView.findViewById(R.id.cyAdminPanel);
        enterDeveloper = topContentView.findViewById(R.id.enterDeveloper);
        enterDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeveloperActivity.class);
                startActivity(intent);
            }
        });

        kidRow = topContentView.findViewById(R.id.kidRow);
        kidRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cached page or no current kid the tap does nothing.
                if (null == pageCache || null == pageCache.deleAppExt || null == pageCache.deleAppExt.curKid) {
                    return;
                }
                WKid curKid = pageCache.deleAppExt.curKid;
                // A cid of "-1" opens the kid list instead of a detail page. Any other cid goes to
                // ChildDetailActivity as a String extra "kid", unlike the class rows, which send
                // it as a long.
                if (curKid.cid.equals("-1")) {
                    Intent intent = new Intent(getActivity(), ChildListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ChildDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("kid", curKid.cid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        kidAvatar = topContentView.findViewById(R.id.kidAvatar);
        kidName = topContentView.findViewById(R.id.kidName);
        archiveId = topContentView.findViewById(R.id.archiveId);
        csTips = topContentView.findViewById(R.id.csTips);

        stat430ClzzNum = topContentView.findViewById(R.id.stat430ClzzNum);
        statK12ClzzNum = topContentView.findViewById(R.id.statK12ClzzNum);
        statOnLineClzzNum = topContentView.findViewById(R.id.statOnLineClzzNum);

        clzz430 = topContentView.findViewById(R.id.clzz430);
        clzz430.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageCache is read at tap time, so the kid is always the one from the latest
                // successful load.
                WKid curKid = null == pageCache || null == pageCache.deleAppExt ? null : pageCache.deleAppExt.curKid;
                Bundle b = new Bundle();
                b.putString("type", "clzz_430");
                // The "kid" extra is a long, so cid must parse as one. It is -1 when there is no
                // current kid, also before any page load has succeeded.
                b.putLong("kid", null != curKid ? Long.parseLong(curKid.cid) : -1);
                Intent intent = new Intent(getContext(), DlClzzListActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        clzzWeekend = topContentView.findViewById(R.id.clzzWeekend);
        clzzWeekend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same kid lookup as the 430 row; only the "type" extra differs.
                WKid curKid = null == pageCache || null == pageCache.deleAppExt ? null : pageCache.deleAppExt.curKid;
                Bundle b = new Bundle();
                b.putString("type", "clzz_k12");
                b.putLong("kid", null != curKid ? Long.parseLong(curKid.cid) : -1);
                Intent intent = new Intent(getContext(), DlClzzListActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        clzzOnline = topContentView.findViewById(R.id.clzzOnline);
        clzzOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same kid lookup again, with type "clzz_video".
                WKid curKid = null == pageCache || null == pageCache.deleAppExt ? null : pageCache.deleAppExt.curKid;
                Bundle b = new Bundle();
                b.putString("type", "clzz_video");
                b.putLong("kid", null != curKid ? Long.parseLong(curKid.cid) : -1);
                Intent intent = new Intent(getContext(), DlClzzListActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        homework = topContentView.findViewById(R.id.homework);
        homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeworkStatActivity.class);
                startActivity(intent);
            }
        });
        signin = topContentView.findViewById(R.id.signin);
        leave = topContentView.findViewById(R.id.leave);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KidLeaveMainActivity.class);
                startActivity(intent);
            }
        });
        eval = topContentView.findViewById(R.id.eval);
        eval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClzzEvalActivity.class);
                startActivity(intent);
            }
        });
        sidelight = topContentView.findViewById(R.id.sidelight);
        sidelight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SidelightListActivity.class);
                startActivity(intent);
            }
        });
        shop_car = topContentView.findViewById(R.id.shop_car);
        shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopCardActivity.class);
                startActivity(intent);
            }
        });
        orders = topContentView.findViewById(R.id.orders);
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });

        // listeners for these rows are bound in reRender once page data is loaded
        clnt_service = topContentView.findViewById(R.id.clnt_service);
        offline_shop = topContentView.findViewById(R.id.offline_shop);
        devSupport = topContentView.findViewById(R.id.devSupport);
        return view;
    }

    /**
     * pageFresh is true only when called from the pull-to-refresh listener and false from
     * onResume. It decides whether the refresh header must be closed. block() runs before the
     * request, and unblock() is the first step of the response handler.
     */
    public void reloadData(boolean pageFresh) {
        MinePageInfoReq pageReq = new MinePageInfoReq();
        this.block();
        Netty.sendReq(pageReq).done(new NtResolve<MinePageInfoResp>() {
            @Override
            public void resolve(MinePageInfoResp resp, NettyTask task) {
                MineFragment.this.unblock();
                // On a nonzero retCode the old pageCache stays, nothing is re-rendered, the
                // refresh is closed as failed only if a pull started it, and retMsg is shown as a
                // toast.
                if (resp.retCode != 0) {
                    if (pageFresh) {
                        refreshLayout.finishRefresh(false);
                    }
                    WinToast.toast(MineFragment.this.getContext(), resp.retMsg);
                    return;
                }
                if (pageFresh) {
                    refreshLayout.finishRefresh(true);
                }
                // The cache is replaced before rendering because reRender and every listener it
                // installs read pageCache, not resp.
                pageCache = resp;
                MineFragment.this.reRender();
            }
        });
    }

    private void reRender() {
        // Without a current kid the method returns before touching any view, so the counts,
        // listeners, admin panel and unread dot all keep their previous state.
        if (null == pageCache || null == pageCache.deleAppExt || null == pageCache.deleAppExt.curKid) {
            return;
        }
        final WKid kid = pageCache.deleAppExt.curKid;
        // Loads the avatar URL or path through Glide with the shared rounded-corner options.
        Glide.with(this.getContext()).load(kid.avatar).apply(ResConstants.GlideRoundCornerOptions_10).into(kidAvatar);

        kidName.setText(kid.name);
        archiveId.setText(kid.archiveId);
        int stat430Num = pageCache.deleAppExt.stat430ClzzNum;
        stat430ClzzNum.setText(String.valueOf(stat430Num));
        // Each count badge is shown only when positive. For example, 3 shows "3", while 0 becomes
        // INVISIBLE, which hides it but keeps its space in the layout.
        if (stat430Num > 0) {
            stat430ClzzNum.setVisibility(View.VISIBLE);
        } else {
            stat430ClzzNum.setVisibility(View.INVISIBLE);
        }
        int statK12Num = pageCache.deleAppExt.statK12ClzzNum;
        statK12ClzzNum.setText(String.valueOf(statK12Num));
        if (statK12Num > 0) {
            statK12ClzzNum.setVisibility(View.VISIBLE);
        } else {
            statK12ClzzNum.setVisibility(View.INVISIBLE);
        }
        int statOnLine = pageCache.deleAppExt.statOnLineClzzNum;
        statOnLineClzzNum.setText(String.valueOf(statOnLine));
        if (statOnLine > 0) {
            statOnLineClzzNum.setVisibility(View.VISIBLE);
        } else {
            statOnLineClzzNum.setVisibility(View.INVISIBLE);
        }
        // Text for the customer-service row comes straight from the response.
        csTips.setText(pageCache.deleAppExt.csTips);

        // These listeners are set again on every render, replacing the earlier ones. They read
        // pageCache when tapped, so the phone number and page ids always come from the latest
        // load.
        clnt_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty contact number is only logged; no call is attempted.
                if (StringUtil.isEmpty(pageCache.deleAppExt.csContactNumber)) {
                    Logger.e("ignore the empty phone");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL with a "tel:" URI places the call directly instead of opening the
                // dialer. Android requires the CALL_PHONE permission for this.
                Uri data = Uri.parse("tel:" + pageCache.deleAppExt.csContactNumber);
                intent.setData(data);
                MineFragment.this.getContext().startActivity(intent);
            }
        });
        offline_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CyPageHelper turns the offline-shop page id into the extras that CypageActivity
                // expects.
                Bundle b = CyPageHelper.getCyPageBundle(pageCache.deleAppExt.offlineShopPageId);
                Intent intent = new Intent(MineFragment.this.getContext(), CypageActivity.class);
                intent.putExtras(b);
                MineFragment.this.getContext().startActivity(intent);
            }
        });
        devSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the offline-shop row, but with the dev-support page id.
                Bundle b = CyPageHelper.getCyPageBundle(pageCache.deleAppExt.devSupportPageId);
                Intent intent = new Intent(MineFragment.this.getContext(), CypageActivity.class);
                intent.putExtras(b);
                MineFragment.this.getContext().startActivity(intent);
            }
        });

        // GONE, unlike the INVISIBLE badges, removes the admin panel from the layout entirely when
        // the user is not an admin.
        if (pageCache.isCyAdmin) {
            cyAdminPanel.setVisibility(View.VISIBLE);
        } else {
            cyAdminPanel.setVisibility(View.GONE);
        }

        // Unlike the listeners above, this one captures the kid from this render (the final
        // local), and passes its cid as a String extra.
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("kid", kid.cid);
                Intent intent = new Intent(MineFragment.this.getContext(), SigninHistoryActivity.class);
                intent.putExtras(b);
                MineFragment.this.getContext().startActivity(intent);
            }
        });

        // The unread-message dot is shown only when the unread count is positive; otherwise it is
        // GONE.
        if (pageCache.deleAppExt.statUnReadMsgCnt > 0) {
            has_notification.setVisibility(View.VISIBLE);
        } else {
            has_notification.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, passing false because no refresh gesture is in
        // progress.
        reloadData(false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sends a "ChangeLeftTopIcon" JSON message to MainActivity. The "icon" key is added only for a
     * non-empty value, so null still sends the message without an icon.
     */
    private void setUserIcon(String icon) {
        JSONObject toMain = new JSONObject();
        toMain.put("msgType", "ChangeLeftTopIcon");
        if (!StringUtil.isEmpty(icon)) {
            toMain.put("icon", icon);
        }
        AppManager.emitJsonTo(MainActivity.class, toMain);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, the portrait is sent only once a load has cached a non-empty one; otherwise
        // nothing is sent. When hidden, the icon is always cleared by sending null.
        if (isVisibleToUser) {
            if (null != pageCache && null != pageCache.info && !StringUtil.isEmpty(pageCache.info.portrait)) {
                setUserIcon(pageCache.info.portrait);
            }
        } else {
            setUserIcon(null);
        }
    }
}
