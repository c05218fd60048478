/*
 * Shows a list of kids, each row with a name, a grade and a checkbox image, and lets one kid at a
 * time be marked active. A tap on a checkbox saves the active kid id, moves the active flag
 * through selectKid, and sends a switch request only when the choice changed. The server's reply
 * either replaces the whole list or, on failure, puts the flags back to the saved choice. The
 * active flag on each WKid in the adapter data is the state shared by these methods.
 */
package com.alreza.dolearn.flow.login.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.web.api.frontend.train.req.NtSwitchKidReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtSwitchKidResp;
import com.alreza.dolearn.R;

import java.util.List;

public class KidCellAdapter extends BaseQuickAdapter<WKid, BaseViewHolder> {

    public KidCellAdapter(Context ctx, List<WKid> ls) {
        super(R.layout.item_kid_cell, ls);
    }

    @Override
    protected void convert(BaseViewHolder helper, WKid item) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.grade, item.gradeStr);
        // The image follows item.active, so a row only shows a new state after the flags change
        // and the row is bound again.
        ImageView checkBox = helper.getView(R.id.checkBox);
        if (item.active) {
            checkBox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_chkbox_checked));
        } else {
            checkBox.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_checkbox));
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before selectKid changes the flags, because this is the value the flags go
                // back to if the switch fails.
                final String was = curSelectKidId();
                if (selectKid(item)) {
                    switchKid(item.cid, was);
                }
            }
        });
    }

    /**
     * Returns the cid of the first kid whose active flag is set, or null when none is set or the
     * list is empty.
     */
    public String curSelectKidId() {
        for (WKid kid : getData()) {
            if (kid.active) {
                return kid.cid;
            }
        }
        return null;
    }

    public boolean selectKid(WKid tk) {
        if (getData().size() == 0) {
            return false;
        }

        // True only when tk is not the current choice. With A active, tapping A gives false and
        // sends no request; tapping B gives true. With none active, the comparison is against
        // null, so any tap counts as a change.
        boolean changed = !tk.cid.equals(curSelectKidId());

        // 先清除原有选择状态。
        for (WKid kid : getData()) {
            if (kid.cid.equals(tk.cid)) {
                kid.active = true;
            } else {
                kid.active = false;
            }
        }

        return changed;
    }

    private void switchKid(String kid, final String was) {
        NtSwitchKidReq req = new NtSwitchKidReq();
        // Kid ids are kept as strings in WKid but sent as a long, so cid must hold a decimal
        // number.
        req.kid = Long.parseLong(kid);

        Netty.sendReq(req).done(new NtResolve<NtSwitchKidResp>() {
            @Override
            public void resolve(NtSwitchKidResp input, NettyTask task) {
                if (input.retCode != 0) {
                    WinToast.toast(mContext.getApplicationContext(), input.retMsg);
                    for (WKid k : getData()) {
                        // On a non-zero code each flag is reset to match was: with A saved and B
                        // tapped, A becomes active again. A null was leaves no kid active.
                        k.active = k.cid.equals(was);
                    }
                } else {
                    setNewData(input.kids);
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String message, Exception exception, NettyTask task) {
                WinToast.toast(mContext.getApplicationContext(), message);
                for (WKid k : getData()) {
                    k.active = k.cid.equals(was);
                }
            }
        });
    }
}
