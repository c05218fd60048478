/*
 * Binds message rows for a RecyclerView and keeps two per-row flags that the screen drives:
 * selectedMode, which switches a row from its icon to a checkbox, and active, which marks the row
 * as ticked. For both flags any non-null value means set and null means clear. The bulk methods
 * only change these flags on the shared data list, so the caller must call notifyDataSetChanged
 * afterwards for rows to redraw. The query helpers scan the same list to count, collect or find
 * rows, and each returns an empty result instead of failing when the list is null or empty.
 */
package com.alreza.dolearn.flow.msgbox.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public class UMerMsgAdapter extends BaseQuickAdapter<WUMerMsg, BaseViewHolder> {


    public UMerMsgAdapter(Context context, List<WUMerMsg> data) {
        super(R.layout.item_msgbox_cell, data);


    }

    @Override
    protected void convert(BaseViewHolder holder, WUMerMsg msg) {
        // BRVAH's setGone(id, true) makes the view visible, so in selection mode the checkbox
        // shows and the icon is hidden; otherwise it is the reverse, with the icon loaded by Glide
        // from msg.icon.
        if (msg.selectedMode != null) {

            holder.setGone(R.id.checkBox, true);
            holder.setGone(R.id.icon, false);

            ImageView checkBox = holder.getView(R.id.checkBox);

            if (msg.active != null) {
                Drawable drawableChecked = ContextCompat.getDrawable(mContext, R.drawable.cy_chkbox_checked);
                checkBox.setImageDrawable(drawableChecked);
            } else {
                Drawable drawableNormal = ContextCompat.getDrawable(mContext, R.drawable.cy_checkbox);
                checkBox.setImageDrawable(drawableNormal);
            }


        } else {
            holder.setGone(R.id.checkBox, false);
            holder.setGone(R.id.icon, true);
            ImageView imgView = holder.getView(R.id.icon);
            Glide.with(mContext).load(msg.icon).into(imgView);
        }

        // The unread marker shows only while isOpen is false.
        if (msg.isOpen) {
            holder.setGone(R.id.notOpen, false);
        } else {
            holder.setGone(R.id.notOpen, true);
        }

        holder.setText(R.id.msgTitle, msg.title);
        holder.setText(R.id.msgContent, msg.content);
        holder.setText(R.id.tsStr, msg.tsCN);

        // Registers these children so their clicks reach the activity's OnItemChildClickListener,
        // which toggles selection on the checkbox and opens the message for the rest.
        holder.addOnClickListener(R.id.checkBox,
                R.id.icon,
                R.id.content_container,
                R.id.tsStr,
                R.id.notOpen);

    }

    public boolean isAllSelected() {

        int total = getItemCount();
        int activeCnt = getActiveCnt();

        // The total > 0 check keeps an empty list from reporting all selected.
        return total > 0 && total == activeCnt;

    }

    public int getActiveCnt() {
        if (getData() == null || getData().size() == 0) {
            return 0;
        }

        int count = 0;
        for (WUMerMsg msg : getData()) {
            if (msg.active != null) {
                count++;
            }
        }

        return count;
    }

    /**
     * Linear scan that returns the first row with this mid, or null when none matches.
     */
    public WUMerMsg getMsgByMid(long mid) {
        if (getData() == null || getData().size() == 0) {
            return null;
        }

        for (WUMerMsg msg : getData()) {
            if (msg.mid == mid) {
                return msg;
            }
        }

        return null;
    }

    /**
     * Returns a new list on each call, so callers can keep it after the adapter's data is
     * replaced.
     */
    public List<WUMerMsg> getActiveItems() {
        List<WUMerMsg> list = new ArrayList<>();

        if (getData() == null || getData().size() == 0) {
            return list;
        }

        for (WUMerMsg msg : getData()) {
            if (msg.active != null) {
                list.add(msg);
            }
        }

        return list;
    }

    public List<WUMerMsg> getUnActiveItems() {
        List<WUMerMsg> list = new ArrayList<>();

        if (getData() == null || getData().size() == 0) {
            return list;
        }

        for (WUMerMsg msg : getData()) {
            if (msg.active == null) {
                list.add(msg);
            }
        }

        return list;
    }

    public void allSelectedMode(){
        if (getData() == null || getData().size() == 0) {
            return;
        }

        for (WUMerMsg msg : getData()) {
            msg.selectedMode="true";
        }
    }

    public void allDeSelectedMode(){
        if (getData() == null || getData().size() == 0) {
            return;
        }

        for (WUMerMsg msg : getData()) {
            msg.selectedMode=null;
        }
    }

    public void allSelected() {
        if (getData() == null || getData().size() == 0) {
            return;
        }

        for (WUMerMsg msg : getData()) {
            msg.active = "true";
        }

    }

    public void allDeSelected() {
        if (getData() == null || getData().size() == 0) {
            return;
        }

        for (WUMerMsg msg : getData()) {
            msg.active = null;
        }
    }

}
