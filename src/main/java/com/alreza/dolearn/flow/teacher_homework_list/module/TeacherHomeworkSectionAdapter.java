/*
 * Binds the flattened homework list to recycler rows. Header entries only get their title. Each
 * homework entry fills a card with the class picture and name, the topic text, an action icon, the
 * deadline and submission counts, and a strip of picture, video or voice units. Two child views
 * per card are registered for clicks, which the hosting screen dispatches by view id.
 */
package com.alreza.dolearn.flow.teacher_homework_list.module;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.coop.wild.vo.fe.train.WTeacherHomework;
import com.alreza.dolearn.R;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

public class TeacherHomeworkSectionAdapter extends BaseSectionQuickAdapter<AdtTeacherHomework, BaseViewHolder> {
    public TeacherHomeworkSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AdtTeacherHomework item) {
        // Header entries come from the two-argument constructor, so only header is set here; no
        // click views are registered for header rows.
        helper.setText(R.id.name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdtTeacherHomework item) {
        // pic
        ImageView pic = helper.getView(R.id.pic);
        Glide.with(mContext)
                .load(item.t.clzzPic)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(pic);

        // class name
        helper.setText(R.id.clzzName, item.t.clzzName);

        // hw name
        helper.setText(R.id.hwInfo, item.t.topic.content);

        ImageView actionIcon = helper.getView(R.id.actionIcon);
        // The icon URL is looked up from the uncorrected count alone; the same count also drives
        // the tag below.
        String hwActionIconUrl = ResConstants.getTeacherHomeworkActionIcon(item.t.unCorrectCnt);
        Glide.with(mContext)
                .load(hwActionIconUrl)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(actionIcon);

        // unCorrect
        if (item.t.unCorrectCnt <= 0) {
            // A count of zero or less hides the tag; a count of 3 shows 未批改：3. Both branches set
            // visibility because a recycled row may keep the previous state.
            helper.setVisible(R.id.unCorrectTag, false);
        } else {
            helper.setVisible(R.id.unCorrectTag, true);
            helper.setText(R.id.unCorrectTag, "未批改：" + item.t.unCorrectCnt);
        }

        // btm txt
        String deadlineStatus = item.t.submitEndTs + " 截止";
        // submitEndTs is concatenated as is, so it must already be display text; overdue homework
        // gets an extra suffix.
        if (item.t.isOvertime) {
            deadlineStatus += "（已截止）";
        }
        helper.setText(R.id.endTs, deadlineStatus);

        // unit holder
        LinearLayout tuHolder = helper.getView(R.id.tuHolder);
        // Rows are reused, so units left from the previously bound homework must be cleared before
        // new ones are appended.
        tuHolder.removeAllViews();
        List<WCommonTopicUnit> tusList = item.t.topic.units;
        if (null != tusList && tusList.size() > 0) {
            // A null or empty unit list leaves the strip empty; otherwise units are inflated
            // without a parent and added in list order.
            LayoutInflater lf = LayoutInflater.from(mContext);
            View tuUnit = null;
            for (WCommonTopicUnit tu : tusList) {
                switch (tu.type) {
                    case ResConstants.TopicUnit_Pic:
                        tuUnit = lf.inflate(R.layout.item_tu_pic_hwview, null);
                        CnImage cnImg = tuUnit.findViewById(R.id.pic);
                        cnImg.load(tu.resId);
                        break;
                    case ResConstants.TopicUnit_Video:
                        tuUnit = lf.inflate(R.layout.item_tu_video_hwview, null);
                        CnVideo cnVideo = tuUnit.findViewById(R.id.video);
                        // Videos get the unit's cover image and have their timer turned off before
                        // the resource id is loaded.
                        cnVideo.setDEF_COVER_URL(tu.coverOrIcon).noTimer().load(tu.resId);
                        break;
                    case ResConstants.TopicUnit_Voice:
                        tuUnit = lf.inflate(R.layout.item_tu_voice_hwview, null);
                        CnVoice cnVoice = tuUnit.findViewById(R.id.voice);
                        cnVoice.load(tu.resId);
                        break;
                }
                tuHolder.addView(tuUnit);
            }
        }

        // submitInfo
        helper.setText(R.id.submitInfo, String.format("已提交%d/共%d", item.t.submitCnt, item.t.totalCnt));

        // add click listener
        helper.addOnClickListener(R.id.viewHwConf, R.id.container);
    }
}
