/*
 * Lists the day's lessons for a teacher as a single named group. reset either stores the lessons
 * under the group name or, when the name or the list is empty, stores a placeholder lesson and
 * raises isEmpty. getItemViewType then reports position 0 as EmptyViewType, which inflates the
 * widget_cn_abnor layout instead of a lesson row. Each real row shows the class icon, name,
 * school, lesson counter, time range and teachers. Its sign-in button opens SigninTrActivity with
 * the class and lesson ids parsed as longs.
 */
package com.alreza.dolearn.flow.teacher_main.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.main.screen.calendar.group.GroupRecyclerAdapter;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TeacherDayLessonGroupAdapter extends GroupRecyclerAdapter<String, WNtClzzLesson> {

    private Context ctx;
    private String role;

    public TeacherDayLessonGroupAdapter(Context context,String role) {
        super(context);
        ctx = context;
        this.role = role;
        // Starts in the empty state, so the placeholder view shows until reset is called with real
        // lessons.
        reset(null,null);
    }

    /**
     * Set by reset and read by getItemViewType to decide whether position 0 is the placeholder.
     */
    protected boolean isEmpty = false;

    public void reset(String groupName,List<WNtClzzLesson> lessons){
        LinkedHashMap<String, List<WNtClzzLesson>> aLinkedHashMap = new LinkedHashMap<>();
        List<String> groupIds = new ArrayList<>();
        // Only a non-empty group name with at least one lesson counts as data; any other input
        // falls to the placeholder branch.
        if (!StringUtil.isEmpty(groupName) && lessons != null && lessons.size() > 0) {
            aLinkedHashMap.put(groupName, lessons);
            groupIds.add(groupName);
            isEmpty = false;
        } else {
            // 无数据时放入一个占位项，用于显示空视图
            List<WNtClzzLesson> aList = new ArrayList<>();
            WNtClzzLesson placeholder = new WNtClzzLesson();
            placeholder.lid = null;
            aList.add(placeholder);
            // In this branch groupIds stays empty, while the map holds the single placeholder
            // under groupName, which may be null.
            aLinkedHashMap.put(groupName, aList);
            isEmpty = true;
        }
        resetGroups(aLinkedHashMap, groupIds);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // EmptyViewType only comes from getItemViewType, for position 0 while isEmpty is set.
        if (viewType == EmptyViewType){
            return new EmptyViewHolder(mInflater.inflate(R.layout.widget_cn_abnor,parent,false));
        }
        return new DayLessonViewHolder(mInflater.inflate(R.layout.item_teacher_day_lesson,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, WNtClzzLesson item, int position) {
        if (holder instanceof DayLessonViewHolder){
            DayLessonViewHolder tholder = (DayLessonViewHolder) holder;
            // The class icon is loaded with Glide using the shared rounded-corner options.
            Glide.with(ctx).load(item.clzzIcon).apply(ResConstants.GlideRoundCornerOptions_10).into(tholder.clzzIcon);
            tholder.clzzName.setText(item.clzzName);
            tholder.schoolName.setText(item.schoolName != null ? item.schoolName : "");
            // The counter reads lesson order over total; for example, sorder 3 and totalLessonCnt
            // 12 give "第3/12节".
            tholder.lessonCnter.setText(String.format("第%d/%d节",item.sorder,item.totalLessonCnt));
            tholder.lessonTimeRange.setText(String.format("上课时间：%s ~ %s",item.startTs,item.endTs));
            tholder.teacherStr.setText(String.format("授课老师：%s",item.teachers));
            tholder.toSignin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Both ids are parsed from strings into longs and passed to SigninTrActivity
                    // under the keys "spu" and "lesson".
                    bundle.putLong("spu", Long.parseLong(item.clzz));
                    bundle.putLong("lesson", Long.parseLong(item.lid));
                    Intent intent = new Intent(ctx, SigninTrActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
            });
        }else {
            // The placeholder layout is shown as inflated; nothing is bound to it.
            EmptyViewHolder eholder = (EmptyViewHolder) holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is replaced; all other positions keep the parent's view types.
        if (isEmpty && position == 0){
            return EmptyViewType;
        }
        return super.getItemViewType(position);
    }

    private static final int EmptyViewType = -1;

    /**
     * Holds the inflated widget_cn_abnor placeholder view.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView abnorImg;

        private EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    private static class DayLessonViewHolder extends RecyclerView.ViewHolder {
        public ImageView clzzIcon;
        public TextView clzzName, schoolName, lessonCnter,lessonTimeRange,teacherStr,toSignin;

        private DayLessonViewHolder(View view) {
            super(view);
            clzzIcon = (ImageView)view.findViewById(R.id.clzzIcon);
            clzzName = (TextView)view.findViewById(R.id.clzzName);
            schoolName = (TextView)view.findViewById(R.id.schoolName);
            lessonCnter = (TextView)view.findViewById(R.id.lessonCnter);
            lessonTimeRange = (TextView)view.findViewById(R.id.lessonTimeRange);
            teacherStr = (TextView)view.findViewById(R.id.teacherStr);
            toSignin = (TextView) view.findViewById(R.id.toSignin);
        }
    }

}
