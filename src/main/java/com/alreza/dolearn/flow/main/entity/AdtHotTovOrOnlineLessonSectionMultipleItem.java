/*
 * Builds typed rows for a sectioned, multi-type list. Header rows come from text. Each data
 * constructor wraps its payload in AdtHotTovOrOnlineLesson and fixes an item type and a span size.
 * AdtTovAndLessonAdapter maps the type to a layout and reads only the payload field that matches
 * it.
 */
package com.alreza.dolearn.flow.main.entity;

import android.app.Activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;

import java.lang.ref.Reference;
import java.util.List;

public class AdtHotTovOrOnlineLessonSectionMultipleItem extends SectionMultiEntity<AdtHotTovOrOnlineLesson> implements MultiItemEntity {

    /**
     * Type codes returned by getItemType; AdtTovAndLessonAdapter registers one layout for each.
     */
    public static final int TOV = 1;
    public static final int LESSON = 2;
    public static final int NEWLY_RECYCLER = 3;

    private int itemType;
    private int spanSize;

    /**
     * Header rows keep itemType and spanSize at their default 0.
     */
    public AdtHotTovOrOnlineLessonSectionMultipleItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AdtHotTovOrOnlineLessonSectionMultipleItem(DemoNews tov) {
        super(new AdtHotTovOrOnlineLesson(tov, null, null, null));
        itemType = TOV;
        // TOV and NEWLY_RECYCLER rows take span 2, while LESSON rows take span 1.
        spanSize = 2;
    }

    public AdtHotTovOrOnlineLessonSectionMultipleItem(WOnlineLesson onlineLesson) {
        super(new AdtHotTovOrOnlineLesson(null, onlineLesson, null, null));
        itemType = LESSON;
        spanSize = 1;
    }

    public AdtHotTovOrOnlineLessonSectionMultipleItem(List<ClzzCardItem> newlyClzzes, Reference<Activity> ctxReference) {
        super(new AdtHotTovOrOnlineLesson(null, null, newlyClzzes, ctxReference));
        itemType = NEWLY_RECYCLER;
        spanSize = 2;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
