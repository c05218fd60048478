/*
 * Binds video lessons into item_video_lesson cards that show title and length, highlight the
 * playing lesson and badge the free ones.
 */
package com.alreza.dolearn.flow.online_clzz_detail.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.train.WVideoLesson;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public class VideoLessonAdapter extends BaseQuickAdapter<WVideoLesson, BaseViewHolder> {

  public VideoLessonAdapter(Context context, List<WVideoLesson> list) {
    // A null list is replaced by an empty ArrayList, so the adapter starts with a list callers can
    // iterate.
    super(R.layout.item_video_lesson, list == null ? new ArrayList() : list);
  }

  @Override
  protected void convert(BaseViewHolder helper, WVideoLesson item) {
    helper.setText(R.id.title, item.title);
    helper.setText(R.id.lenInMin, item.lenInMin);
    // Both branches set every view because holders are recycled; isPlaying is rewritten by the
    // activity before it notifies the adapter.
    if (item.isPlaying) {
      helper.setVisible(R.id.playingIcon, true);
      helper.setVisible(R.id.playingTag, true);
      CardView cv = helper.getView(R.id.card_view);
      cv.setForeground(ContextCompat.getDrawable(mContext, R.drawable.cy_cardview_selected));
    } else {
      helper.setVisible(R.id.playingIcon, false);
      helper.setVisible(R.id.playingTag, false);
      CardView cv = helper.getView(R.id.card_view);
      cv.setForeground(ContextCompat.getDrawable(mContext, R.drawable.cy_cardview_normal));
    }
    // setVisible hides with INVISIBLE, so the free icon keeps its space in the card.
    if (item.free) {
      helper.setVisible(R.id.freePlayIcon, true);
    } else {
      helper.setVisible(R.id.freePlayIcon, false);
    }
  }

}
