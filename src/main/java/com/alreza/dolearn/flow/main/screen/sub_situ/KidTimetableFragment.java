/*
 * Shows a child's timetable: a month calendar that marks days having events, above a list of one
 * day's lessons. reloadCalendar fetches a month, or the current one, and stores the reply in
 * cache. It picks the day to show (the server's selectedDay, otherwise the caller's expected day),
 * scrolls the calendar there and calls resetCalendarData. That method updates the month label and
 * event marks, then loads the lessons of fetchingDay. Selecting a day in the calendar reaches
 * onCalendarSelect, which relabels and loads that day. The arrow icons compute the neighbouring
 * month from year/month, and the today icon and onResume request the current month.
 */
package com.alreza.dolearn.flow.main.screen.sub_situ;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarDay;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarWeek;
import com.alreza.coop.wild.web.api.frontend.train.req.GuardianDayLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidCalendarReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.GuardianDayLessonResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidCalendarResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.main.module.DayLessonGroupAdapter;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class KidTimetableFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener{

    private CalendarView       mCalendarView;
    private CalendarLayout     mCalendarLayout;
    private RecyclerView       mRecyclerView;
    private DayLessonGroupAdapter  lessonAdapter;
    private TextView           today;
    private ImageView          preMonth, nextMonth;
    private TextView           curMonth;

    // 用来缓存 也为 方便取用
    private KidCalendarResp    cache;

    // 当前月份的 年月
    private int                year, month;
    // 正在拉取哪一天的课表
    private String             fetchingDay;
    // 正在拉取的那一天的课表缓存
    private GuardianDayLessonResp lessonCache;

    /**
     * With justToday, only the flag is sent and the expected year and month are not put in the
     * request. Otherwise the year and month are sent as strings. expectDay is used only when the
     * reply has no selectedDay.
     */
    public void reloadCalendar(final boolean justToday, final int expectYear, final int expectMonth, final int expectDay) {
        KidCalendarReq rq = new KidCalendarReq();
        if (justToday) {
            rq.justToday = true;
        } else {
            rq.year  = String.valueOf(expectYear);
            rq.month = String.valueOf(expectMonth);
        }

        block();
        Netty.sendReq(rq).done(new NtResolve<KidCalendarResp>() {
            @Override
            public void resolve(KidCalendarResp rs, NettyTask nettyTask) {
                unblock();
                if (rs.retCode != 0) {
                    WinToast.toast(getContext(), rs.retMsg);
                    return;
                }

                cache = rs;

                int scrollToYear, scrollToMonth, scrollToDay;
                // The server's selectedDay wins over the requested day. It is split on '-' into
                // year, month and day, so it must have three numeric parts.
                if (!StringUtil.isEmpty(cache.selectedDay)) {
                    fetchingDay = cache.selectedDay;
                    String[] ymdStr = cache.selectedDay.split("-");// 2021-01-05
                    scrollToYear  = Integer.parseInt(ymdStr[0]);
                    scrollToMonth = Integer.parseInt(ymdStr[1]);
                    scrollToDay   = Integer.parseInt(ymdStr[2]);
                } else {
                    scrollToYear  = expectYear;
                    scrollToMonth = expectMonth;
                    scrollToDay   = expectDay;
                    // Zero padding gives the same shape as selectedDay; for example, month 3 and
                    // day 7 become "03" and "07".
                    fetchingDay   = String.format("%04d-%02d-%02d",  scrollToYear, scrollToMonth, scrollToDay);
                }
                // Scrolls the calendar before resetCalendarData, which then updates the label and
                // marks and loads the day's lessons.
                mCalendarView.scrollToCalendar(scrollToYear, scrollToMonth, scrollToDay);
                resetCalendarData();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception anyWhy, NettyTask nettyTask) {
                // A failed request only releases the block; the calendar and the cache keep their
                // previous state.
                unblock();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kid_timetable, topContentView);

        mCalendarView   = topContentView.findViewById(R.id.calendarView);
        mCalendarLayout = topContentView.findViewById(R.id.calendarLayout);
        // The fragment receives both selection and year-change events, but only selection does any
        // work.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        mRecyclerView   = topContentView.findViewById(R.id.recyclerView);
        today           = topContentView.findViewById(R.id.today);
        preMonth        = topContentView.findViewById(R.id.preMonth);
        curMonth        = topContentView.findViewById(R.id.curMonth);
        nextMonth       = topContentView.findViewById(R.id.nextMonth);

        // Must run before the first reloadCalendar from onResume, since loadLessonOfDay calls
        // lessonAdapter.reset.
        initDayLesson();

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zeros are placeholders; with justToday the request carries only the flag.
                reloadCalendar(true, 0, 0, 0);
            }
        });

        preMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cl = Calendar.getInstance();
                // The device's current day of month is read before the calendar is moved to day 1,
                // and that day number is carried into the target month.
                int curDay = cl.get(Calendar.DAY_OF_MONTH);
                // start from the first day so month arithmetic doesn't overflow into the following month
                cl.set(Calendar.DAY_OF_MONTH, 1);
                cl.set(Calendar.YEAR, year);
                cl.set(Calendar.MONTH, month - 1);
                cl.add(Calendar.MONTH, -1);
                int prevYear  = cl.get(Calendar.YEAR);
                int prevMonth = cl.get(Calendar.MONTH) + 1;
                // Clamps to the target month's length. Today being the 31st gives 30 for a 30-day
                // month and 28 for February in a common year.
                int prevDay = Math.min(curDay, cl.getActualMaximum(Calendar.DAY_OF_MONTH));

                reloadCalendar(false, prevYear, prevMonth, prevDay);
            }
        });

        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cl = Calendar.getInstance();
                int curDay = cl.get(Calendar.DAY_OF_MONTH);
                // start from the first day so month arithmetic doesn't overflow into the following month
                cl.set(Calendar.DAY_OF_MONTH, 1);
                cl.set(Calendar.YEAR, year);
                cl.set(Calendar.MONTH, month - 1);
                cl.add(Calendar.MONTH, 1);
                int nextYear  = cl.get(Calendar.YEAR);
                int nextMonth = cl.get(Calendar.MONTH) + 1;
                // Same clamping as for the previous month, here applied after stepping forward one
                // month.
                int nextDay = Math.min(curDay, cl.getActualMaximum(Calendar.DAY_OF_MONTH));

                reloadCalendar(false, nextYear, nextMonth, nextDay);
            }
        });

        return view;
    }

    /**
     * Also stores year/month, so arrow taps step from the last selected or loaded month. %4d and
     * %2d pad with spaces, not zeros, so month 3 shows as " 3".
     */
    public void resetCurMonthText(int year, int month) {
        this.year = year;
        this.month = month;
        curMonth.setText(String.format("%4d年%2d月", year, month));
    }

    /**
     * Rebuilds the month label and the event marks from the cached reply on every call, then loads
     * the lessons of fetchingDay.
     */
    protected void resetCalendarData() {
        // 改变本月
        year  = Integer.parseInt(cache.month.year);
        month = Integer.parseInt(cache.month.month);
        resetCurMonthText(year, month);
        Logger.w("year: %d month: %d", year, month);

        // 准备通过本月返回来的周，设置日历的事件标记
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        // With null weeks the map stays empty and no day is marked.
        if (cache.month.weeks != null) {
            for (WCnCalendarWeek calWeek : cache.month.weeks) {
                for (WCnCalendarDay calDay : calWeek.days) {
                    if (calDay.hasEvent) {
                        String[] ymdStr = calDay.ymd.split("-");// 2021-01-05
                        int tmpYear = Integer.parseInt(ymdStr[0]);
                        int tmpMonth = Integer.parseInt(ymdStr[1]);
                        int tmpDay = Integer.parseInt(ymdStr[2]);
                        // Every event day gets the same scheme colour and empty text. Keying by
                        // toString means a day listed twice still yields one map entry.
                        com.haibin.calendarview.Calendar cl = getSchemeCalendar(tmpYear, tmpMonth, tmpDay, 0xFF40DB25, "");
                        map.put(cl.toString(), cl);
                    }
                }
            }
        }
        mCalendarView.setSchemeDate(map);

        // 马上去获取
        if (!StringUtil.isEmpty(fetchingDay)) {
            loadLessonOfDay(fetchingDay);
        }
    }

    /**
     * Sends the day string. On success the adapter is reset with that same ymd and the reply's
     * lesson data. On an error reply a toast shows the message, and on a failed request only the
     * block is released.
     */
    private void loadLessonOfDay(final String ymd) {
        GuardianDayLessonReq rq = new GuardianDayLessonReq();
        rq.dayStr = ymd;

        block();
        Netty.sendReq(rq).done(new NtResolve<GuardianDayLessonResp>() {
            @Override
            public void resolve(GuardianDayLessonResp rs, NettyTask nettyTask) {
                unblock();
                if (rs.retCode != 0) {
                    WinToast.toast(getContext(), rs.retMsg);
                    return;
                }
                lessonCache = rs;
                lessonAdapter.reset(ymd, lessonCache.lesson);
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception anyWhy, NettyTask nettyTask) {
                unblock();
            }
        });
    }

    private void initDayLesson() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        lessonAdapter = new DayLessonGroupAdapter(getActivity());
        mRecyclerView.setAdapter(lessonAdapter);
    }

    /**
     * Builds a library Calendar for a 1-based year, month and day that carries a scheme colour and
     * text. It also adds one empty Scheme to that calendar.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);// 如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        return calendar;
    }

    /**
     * Required by the listener interface; out-of-range dates are ignored.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Required by the listener interface; year changes are ignored.
     */
    @Override
    public void onYearChange(int year) {
    }

    /**
     * Runs whether or not isClick is set. It relabels to the selected day's month and loads that
     * day in the same zero-padded form as fetchingDay.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        resetCurMonthText(calendar.getYear(), calendar.getMonth());
        loadLessonOfDay(String.format("%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        Logger.w("Pick Day: %s", calendar.getDay());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the current month and lets the server choose the selected day.
        reloadCalendar(true, 0, 0, 0);
    }

}
