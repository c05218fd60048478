/*
 * Renders a sectioned list that mixes TOV cards, online lesson cards and one horizontal strip of
 * newly listed classes. The constructor binds each item type to a layout. convertHead fills
 * section titles and shows a "more" link only for two specific header strings. convert switches on
 * the view type and reads only the payload field that the item's constructor set. Each click
 * builds an Intent, adding an id in a Bundle where needed, and starts another Activity from
 * mContext.
 */
package com.alreza.dolearn.flow.main.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.util.CyPageHelper;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.hottov_list.screen.HotTovListActivity;
import com.alreza.dolearn.flow.main.entity.AdtHotTovOrOnlineLesson;
import com.alreza.dolearn.flow.main.entity.AdtHotTovOrOnlineLessonSectionMultipleItem;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.alreza.dolearn.flow.vdclzz_classification.screen.VdClzzClassificationActivity;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class AdtTovAndLessonAdapter extends BaseSectionMultiItemQuickAdapter<AdtHotTovOrOnlineLessonSectionMultipleItem, BaseViewHolder> {

    /**
     * layoutResId goes to the base class as the layout for section header rows.
     */
    public AdtTovAndLessonAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // A type that is not registered here has no layout of its own, so every item type constant
        // needs a line like these.
        addItemType(AdtHotTovOrOnlineLessonSectionMultipleItem.TOV, R.layout.item_hot_tov);
        addItemType(AdtHotTovOrOnlineLessonSectionMultipleItem.LESSON, R.layout.item_online_lesson);
        addItemType(AdtHotTovOrOnlineLessonSectionMultipleItem.NEWLY_RECYCLER, R.layout.recycler_newly_lessons);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AdtHotTovOrOnlineLessonSectionMultipleItem item) {
        helper.setText(R.id.navTitle, item.header);
        // Only these two exact header strings get a visible link. The else branch hides it for
        // every other header, because a recycled header view may still show the link from an
        // earlier bind.
        if ("热门文章".equals(item.header)) {
            View navMore = helper.getView(R.id.navMore);
            navMore.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, replacing any listener left on a recycled view.
            navMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, HotTovListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if ("在线课程".equals(item.header)) {
            View navMore = helper.getView(R.id.navMore);
            navMore.setVisibility(View.VISIBLE);

            navMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VdClzzClassificationActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            View navMore = helper.getView(R.id.navMore);
            navMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AdtHotTovOrOnlineLessonSectionMultipleItem item) {
        // The view type comes from the row's getItemType. Each case reads only the payload field
        // that the matching constructor filled, because the other fields are null.
        switch (helper.getItemViewType()) {
            case AdtHotTovOrOnlineLessonSectionMultipleItem.TOV:
                helper.setText(R.id.title, item.t.hotTov.title);
                helper.setText(R.id.intro, item.t.hotTov.profile);
                ImageView pic = helper.getView(R.id.pic);
                Glide.with(mContext).load(item.t.hotTov.cover)
                        .apply(ResConstants.GlideRoundCornerOptions_10)
                        .into(pic);

                // The listener captures item, so a click opens the page for the row bound most
                // recently to this view.
                helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CyPageHelper builds the Bundle from the article id, and its extras are
                        // copied onto the Intent.
                        Bundle cyPageBundle = CyPageHelper.getCyPageBundle(item.t.hotTov.id);
                        Intent intent = new Intent(mContext, CypageActivity.class);
                        intent.putExtras(cyPageBundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case AdtHotTovOrOnlineLessonSectionMultipleItem.LESSON:
                ImageView cover = helper.getView(R.id.cover);
                Glide.with(mContext).load(item.t.onlineLesson.cover)
                        .apply(ResConstants.GlideRoundCornerOptions)
                        .into(cover);

                //设置Title
                helper.setText(R.id.title, item.t.onlineLesson.name);
                helper.setText(R.id.teacherName, item.t.onlineLesson.teacherName);
                // Appending "" turns the number into text. An int passed to setText would be taken
                // as a string resource id.
                helper.setText(R.id.orderNum, item.t.onlineLesson.orderNum + "");

                //设置课程星级
                MaterialRatingBar ratingBar = helper.getView(R.id.ratingBar);
                // rcmd sets how many stars the bar shows, not how many are filled.
                ratingBar.setNumStars(item.t.onlineLesson.rcmd);

                helper.getView(R.id.card_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //准备数据
                        Bundle bundle = new Bundle();
                        // This key is "spu", while the class cards below use "spuId" for
                        // ClzzDetailActivity. Each key has to match what its target screen reads.
                        bundle.putLong("spu", item.t.onlineLesson.spu);
                        //开启Activity
                        Intent intent = new Intent(mContext, OnlineClzzDetailFnActivity.class);
                        intent.putExtras(bundle);

                        mContext.startActivity(intent);
                    }
                });

                break;
            case AdtHotTovOrOnlineLessonSectionMultipleItem.NEWLY_RECYCLER:
                RecyclerView newlyList = helper.getView(R.id.newlyClzzesList);
                // The context comes from the Activity held by the row's reference rather than from
                // mContext.
                LinearLayoutManager manager = new LinearLayoutManager(item.t.ctxReference.get());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A new layout manager and a new inner adapter are created every time this row is
                // bound.
                newlyList.setLayoutManager(manager);
                // A null class list is replaced by an empty ArrayList, so the inner adapter always
                // receives a list.
                ClzzCardAdapter adapter = new ClzzCardAdapter(item.t.ctxReference.get(), item.t.newlyClzzes==null?new ArrayList<ClzzCardItem>():item.t.newlyClzzes);
                //点击事件
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position is relative to the inner adapter, so the item comes from
                        // the horizontal strip and not from the outer list.
                        ClzzCardItem clzzCardItem = ((ClzzCardAdapter) adapter).getItem(position);

                        //配置参数
                        Bundle bundle = new Bundle();
                        bundle.putLong("spuId", clzzCardItem.spu);
                        //新建对象
                        Intent intent = new Intent(mContext, ClzzDetailActivity.class);
                        intent.putExtras(bundle);
                        //开启Activity
                        mContext.startActivity(intent);
                    }
                });

                // Turns on the library's entry animation for items in the strip.
                adapter.openLoadAnimation();
                newlyList.setAdapter(adapter);


                break;
        }
    }
}
