/*
 * Holds the payload of one list row; each data constructor of
 * AdtHotTovOrOnlineLessonSectionMultipleItem fills one slot (hotTov, onlineLesson, or newlyClzzes
 * with ctxReference) and leaves the rest null.
 */
package com.alreza.dolearn.flow.main.entity;

import android.app.Activity;

import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;

import java.lang.ref.Reference;
import java.util.List;

public class AdtHotTovOrOnlineLesson {
    public DemoNews hotTov;
    public WOnlineLesson onlineLesson;
    public List<ClzzCardItem> newlyClzzes;
    /**
     * The adapter reads this Activity to build the horizontal strip's layout manager and card
     * adapter.
     */
    public Reference<Activity> ctxReference;

    public AdtHotTovOrOnlineLesson(DemoNews hotTov, WOnlineLesson onlineLesson, List<ClzzCardItem> newlyClzzes, Reference<Activity> ctxReference) {
        this.hotTov = hotTov;
        this.onlineLesson = onlineLesson;
        this.newlyClzzes = newlyClzzes;
        this.ctxReference = ctxReference;
    }
}
