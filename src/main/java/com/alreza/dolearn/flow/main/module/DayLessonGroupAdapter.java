/*
 * Shows one day's lessons as a single group in a grouped RecyclerView, or one placeholder row when
 * there is nothing to show. reset builds the map and group list that GroupRecyclerAdapter consumes
 * and sets isEmpty. getItemViewType uses isEmpty to switch position 0 to the empty layout.
 * onBindViewHolder fills only real lesson holders. The constructor calls reset(null, null), so the
 * adapter starts in the empty state.
 */
package com.alreza.dolearn.flow.main.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;
import com.alreza.coop.wild.web.api.frontend.train.req.KidLeaveReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidLeaveResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_leave.screen.ClzzLeaveActivity;
import com.alreza.dolearn.flow.main.screen.calendar.group.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DayLessonGroupAdapter extends GroupRecyclerAdapter<String, WNtClzzLesson> {
    /**
     * True while the data is the single placeholder lesson; read by getItemViewType.
     */
    protected boolean isEmpty = false;
    private Context ctx;
    /**
     * View type returned only for the placeholder row.
     */
    private final static int EmptyViewType = -1;
    public DayLessonGroupAdapter(Context context) {
        super(context);
        ctx = context;
        reset(null, null);
    }

    /**
     * Replaces all data. A blank date, or a null or empty list, yields one placeholder lesson with
     * lid null, stored under the given date key (possibly null, which LinkedHashMap accepts) and
     * with groups left empty. Otherwise groups holds just the date, mapped to the given list.
     */
    public void reset(String date, List<WNtClzzLesson> kidMustClzzNtLesson) {
        LinkedHashMap<String, List<WNtClzzLesson>> map = new LinkedHashMap<>();
        List< String> groups = new ArrayList<>();
        // For example, reset("x", emptyList) takes this branch and gives map {"x": [placeholder]},
        // an empty groups list and isEmpty true.
        if (StringUtil.isEmpty(date) || kidMustClzzNtLesson==null || kidMustClzzNtLesson.size()<=0) {
            List<WNtClzzLesson> list = new ArrayList<>();
            WNtClzzLesson empty = new WNtClzzLesson();
            empty.lid = null;
            list.add(empty);
            map.put(date, list);
            isEmpty = true;
        } else {
            groups.add(date);
            map.put(date, kidMustClzzNtLesson);
            isEmpty = false;
        }

        resetGroups(map, groups);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The empty type inflates the placeholder layout, and every other type gets a
        // DayLessonViewHolder.
        if(viewType==EmptyViewType) {
            return new EmptyViewHolder(mInflater.inflate(R.layout.widget_cn_abnor, parent, false));
        } else {
            return new DayLessonViewHolder(mInflater.inflate(R.layout.item_day_lesson, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final WNtClzzLesson item, int position) {
        // The placeholder row has an EmptyViewHolder, so this check skips binding it and never
        // reads the placeholder's unset fields.
        if(vh instanceof DayLessonViewHolder) {
            DayLessonViewHolder holder = (DayLessonViewHolder) vh;

            Glide.with(ctx).load(item.clzzIcon)
                    .apply(ResConstants.GlideRoundCornerOptions_10)
                    .into(holder.clzzIcon);
            holder.clzzName.setText(item.clzzName);
            // Joins the two values with a dash: kidName "A" and signInStausStr "B" give "A-B".
            holder.kidNameAndStatus.setText(String.format("%s-%s", item.kidName, item.signInStausStr));
            // A null schoolName falls back to empty text.
            holder.schoolName.setText((item.schoolName != null ? item.schoolName : ""));
            // %d needs integer values. For example, sorder 3 and totalLessonCnt 10 give 第3/10节.
            holder.lessonCnter.setText(String.format("第%d/%d节", item.sorder, item.totalLessonCnt));
            holder.lessonTimeRange.setText(String.format("上课时间：%s ~ %s", item.startTs, item.endTs));
            holder.teacherStr.setText(String.format("授课老师：%s", item.teachers));

            holder.leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //准备数据
                    Bundle bundle = new Bundle();
                    // item.kid is a String parsed to long at click time, and a null or non-numeric
                    // value throws NumberFormatException.
                    bundle.putLong("kid", Long.parseLong(item.kid));
                    //跳转视图
                    Intent intent = new Intent(ctx, ClzzLeaveActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
            });

        }
    }

    /**
     * Sends a KidLeaveReq for one lesson of one kid in one class and shows a toast with the
     * result.
     */
    private void submitLeave(long clzzId, long lid, long kidId) {
        //提交请假
        KidLeaveReq req = new KidLeaveReq();
        req.clzz = clzzId;
        req.kid = kidId;
        // The request takes a list of lessons, and here it holds only the single lid.
        req.lessons = new ArrayList<>();
        req.lessons.add(lid);
        Netty.sendReq(req).done(new NtResolve<KidLeaveResp>() {
            @Override
            public void resolve(KidLeaveResp resp, NettyTask task) {
                // retCode 0 shows the success text, and any other code shows the server's retMsg.
                if(resp.retCode!=0) {
                    WinToast.toast(ctx, resp.retMsg);
                } else {
                    WinToast.toast(ctx, "请假成功");
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String err, Exception cause, NettyTask task) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // When isEmpty is true, position 0 is the placeholder and gets EmptyViewType. Every other
        // position, and every position when isEmpty is false, uses the base class's type.
        if(isEmpty && position==0) {
            return EmptyViewType;
        }

        return super.getItemViewType(position);
    }

    /**
     * Wraps the inflated placeholder layout, which onBindViewHolder leaves untouched.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyViewHolder(View itemView) {
            super(itemView);
        }
        private ImageView abnorImg;
    }

    /**
     * Looks up every lesson view once when the holder is created, so binding only sets values.
     */
    private static class DayLessonViewHolder extends RecyclerView.ViewHolder {
        private DayLessonViewHolder(View view) {
            super(view);

            clzzIcon = (ImageView) view.findViewById(R.id.clzzIcon);
            clzzName = (TextView) view.findViewById(R.id.clzzName);
            kidNameAndStatus = (TextView) view.findViewById(R.id.kidNameAndStatus);
            schoolName = (TextView) view.findViewById(R.id.schoolName);
            lessonCnter = (TextView) view.findViewById(R.id.lessonCnter);
            lessonTimeRange = (TextView) view.findViewById(R.id.lessonTimeRange);
            teacherStr = (TextView) view.findViewById(R.id.teacherStr);
            leave = (TextView) view.findViewById(R.id.leave);
        }

        public ImageView clzzIcon;
        public TextView clzzName;
        public TextView kidNameAndStatus;
        public TextView schoolName;
        public TextView lessonCnter;
        public TextView lessonTimeRange;
        public TextView teacherStr;
        public TextView leave;
    }
}
