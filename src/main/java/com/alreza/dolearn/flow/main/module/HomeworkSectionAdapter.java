/*
 * Renders homework channels as a sectioned list. Header rows show a name. Content rows show the
 * class, the kid, the topic text, a status icon, a deadline and the topic's media units. The units
 * are inflated into a LinearLayout that is cleared on each bind, so a recycled row never keeps
 * views from an earlier item. Taps on the container are passed to the base adapter's child-click
 * listener rather than handled here.
 */
package com.alreza.dolearn.flow.main.module;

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
import com.alreza.coop.wild.vo.fe.train.WHomeworkChannel;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.main.entity.AdtHomeWork;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

public class HomeworkSectionAdapter extends BaseSectionQuickAdapter<AdtHomeWork, BaseViewHolder> {

    public HomeworkSectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AdtHomeWork item) {
        helper.setText(R.id.name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdtHomeWork item) {
        ImageView pic = helper.getView(R.id.pic);
        Glide.with(mContext).load(item.t.clzzPic)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(pic);

        //设置班级名
        helper.setText(R.id.clzzName, item.t.clzzName);
        //设置报名人
        helper.setText(R.id.kidName, item.t.kidName);
        //设置作业主题
        helper.setText(R.id.hwInfo, item.t.topic.content);
        //获取操作图标
        ImageView actionIcon = helper.getView(R.id.actionIcon);
        // ResConstants picks the icon URL from the status, the overtime flag and the teacher score
        // together.
        String icon= ResConstants.getKidHomeworkActionIcon(item.t.status, item.t.isOvertime, item.t.teacherScore);
        Glide.with(mContext).load(icon)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(actionIcon);


        //加载截止时间
        String endTs = item.t.submitEndTs + " 截止";
        //如果超时了
        endTs = item.t.isOvertime ? endTs + "（已截止）" : endTs;
        // For example, submitEndTs "X" gives "X 截止", and with isOvertime true it gives "X
        // 截止（已截止）".
        helper.setText(R.id.endTs, endTs);

        //可以开始加载TU
        LinearLayout tuHolder = helper.getView(R.id.tuHolder);
        //移除所有旧视图
        tuHolder.removeAllViews();
        // Null or empty units leave the holder empty after the clear above.
        List<WCommonTopicUnit> units = item.t.topic.units;
        if(units!=null && units.size()>0) { //加载view
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // view is reused across iterations, and each case that reaches addView assigns it
            // first.
            View view = null;

            for (WCommonTopicUnit unit : units) {
                switch (unit.type) {
                    case ResConstants.TopicUnit_Pic://图片
                        //加载图片
                        view = inflater.inflate(R.layout.item_tu_pic_hwview, null);
                        CnImage img = (CnImage) view.findViewById(R.id.pic);
                        img.setDefImgUrl(unit.url);
                        break;
                    case ResConstants.TopicUnit_Video://视频
                        view = inflater.inflate(R.layout.item_tu_video_hwview, null);
                        CnVideo cnVideo = (CnVideo) view.findViewById(R.id.video);
                        // The video shows the cover URL, hides its timer and loads by resId.
                        cnVideo.setDEF_COVER_URL(unit.coverOrIcon).noTimer().load(unit.resId);
                        break;
                    case ResConstants.TopicUnit_Voice://音频
                        //添加音频播放控件
                        view = inflater.inflate(R.layout.item_tu_voice_hwview, null);
                        CnVoice voice = (CnVoice) view.findViewById(R.id.voice);
                        voice.load(unit.resId);
                        break;
                    // continue skips addView, so an unknown unit type adds nothing and never adds
                    // the previous view a second time.
                    default://其他类型不加视图
                        continue;
                }
                tuHolder.addView(view);
            }
        }

        // Registers the container id so that taps reach the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.container);
    }
}
