/*
 * Binds message rows of WUMerMsg into item_msgbox_cell and keeps the selection state on the items
 * themselves. Two nullable string fields work as flags by being non-null: selectedMode switches a
 * row from icon to checkbox, and active marks it checked. The bulk setters flip those flags on
 * every item, and the query methods scan getData() to count, collect or find items. The setters
 * never notify the adapter, so callers must refresh the list before rows redraw.
 */
package com.alreza.dolearn.flow.my_notify_history.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public class UMerMsgPlanAdapter extends BaseQuickAdapter<WUMerMsg, BaseViewHolder> {

  public UMerMsgPlanAdapter(Context context, List<WUMerMsg> data) {
    super(R.layout.item_msgbox_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, WUMerMsg item) {
    // Selection mode shows the checkbox and hides the remote icon; the checkbox image depends only
    // on whether active is set, not on its string value.
    if (item.selectedMode != null) {
      helper.setGone(R.id.checkBox, true);
      helper.setGone(R.id.icon, false);
      ImageView radioBtn = helper.getView(R.id.checkBox);
      if (item.active != null) {
        radioBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_chkbox_checked));
      } else {
        radioBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_checkbox));
      }
    } else {
      helper.setGone(R.id.checkBox, false);
      helper.setGone(R.id.icon, true);
      ImageView imageView = helper.getView(R.id.icon);
      Glide.with(mContext).load(item.icon).into(imageView);
    }
    // setGone shows the view when passed true, so the unread marker is visible only when isOpen is
    // false.
    if (item.isOpen) {
      helper.setGone(R.id.notOpen, false);
    } else {
      helper.setGone(R.id.notOpen, true);
    }
    helper.setText(R.id.msgTitle, item.title);
    helper.setText(R.id.msgContent, item.content);
    helper.setText(R.id.tsStr, item.tsCN);
  }

  /**
   * Needs at least one item: with 3 rows and 3 active it returns true, while 0 rows gives false
   * even though 0 equals 0.
   */
  public boolean isAllSelected() {
    int all = getItemCount();
    int alreadySelected = getActiveCnt();
    if (all > 0 && all == alreadySelected) {
      return true;
    }
    return false;
  }

  public int getActiveCnt() {
    if (getData() == null || getData().size() == 0) {
      return 0;
    }
    int alreadySelected = 0;
    for (WUMerMsg sMsg : getData()) {
      if (sMsg.active != null) {
        alreadySelected++;
      }
    }
    return alreadySelected;
  }

  /**
   * Linear scan by mid that returns the first match, or null when the list is empty or no item has
   * that mid.
   */
  public WUMerMsg getMsgByMid(long mid) {
    if (getData() == null || getData().size() == 0) {
      return null;
    }
    for (WUMerMsg sMsg : getData()) {
      if (sMsg.mid == mid) {
        return sMsg;
      }
    }
    return null;
  }

  public List<WUMerMsg> getActiveItems() {
    List<WUMerMsg> ret = new ArrayList<>();
    if (getData() == null || getData().size() == 0) {
      return ret;
    }
    for (WUMerMsg sMsg : getData()) {
      if (sMsg.active != null) {
        ret.add(sMsg);
      }
    }
    return ret;
  }

  /**
   * Complement of getActiveItems, so together they split the list; each returns a new list, empty
   * rather than null.
   */
  public List<WUMerMsg> getUnActiveItems() {
    List<WUMerMsg> ret = new ArrayList<>();
    if (getData() == null || getData().size() == 0) {
      return ret;
    }
    for (WUMerMsg sMsg : getData()) {
      if (sMsg.active == null) {
        ret.add(sMsg);
      }
    }
    return ret;
  }

  /**
   * Only marks the items; nothing is notified here, so rows keep their old look until the adapter
   * is refreshed.
   */
  public void allSelectedMode() {
    if (getData() != null && getData().size() != 0) {
      for (WUMerMsg msg : getData()) {
        msg.selectedMode = "true";
      }
    }
  }

  public void allDeSelectedMode() {
    if (getData() != null && getData().size() != 0) {
      for (WUMerMsg msg : getData()) {
        msg.selectedMode = null;
      }
    }
  }

  public void allSelected() {
    if (getData() != null && getData().size() != 0) {
      for (WUMerMsg msg : getData()) {
        msg.active = "true";
      }
    }
  }

  public void allDeSelected() {
    if (getData() != null && getData().size() != 0) {
      for (WUMerMsg msg : getData()) {
        msg.active = null;
      }
    }
  }
}
