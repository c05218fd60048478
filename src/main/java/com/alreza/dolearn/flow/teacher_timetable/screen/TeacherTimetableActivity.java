/*
 * Shows a month calendar for the logged-in role, with a list of one day's lessons below it.
 * Entering the screen or tapping "today" asks the server for today's month. The month arrows work
 * out the neighbouring year and month and ask for that month instead. Each successful calendar
 * response is cached, the view scrolls to the server's selectedDay (or the requested date), days
 * with events are marked, and that day's lessons are fetched into the adapter. Picking a day on
 * the calendar updates the header and fetches that day's lessons. The year and month fields hold
 * the month now shown, and the arrows step from them.
 */
package com.alreza.dolearn.flow.teacher_timetable.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarDay;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarWeek;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherCalendarReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherDayLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherCalendarResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherDayLessonResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.teacher_main.module.TeacherDayLessonGroupAdapter;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TeacherTimetableActivity extends BaseActivity
		implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

	/**
	 * Loaded once in onCreate; its role string goes into every request and picks the title, so it
	 * must not be null.
	 */
	private WLoginRole role;

	private CalendarLayout mCalendarLayout;
	private TextView today, curMonth;
	private ImageView preMonth, nextMonth;
	private CalendarView mCalendarView;
	private RecyclerView mRecyclerView;

	/**
	 * Last successful calendar response; resetCalendarData reads its month and weeks.
	 */
	private TeacherCalendarResp cache;
	private TeacherDayLessonResp lessonCache;
	private TeacherDayLessonGroupAdapter lessonAdapter;
	/**
	 * The 1-based month shown in the header; both stay 0 until a calendar response or a day
	 * selection sets them.
	 */
	private int year, month;
	/**
	 * Day in yyyy-MM-dd form whose lessons are loaded after each calendar response.
	 */
	private String fetchingDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the library is in place before any layout is inflated.
		BackgroundLibrary.inject(this);
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_teacher_timetable, topContentView);
		role = LoginRedirector.loadLoginRole();
		// A role matching none of the three strings leaves the title unchanged.
		if ("teacher".equals(role.role)) {
			setTitle("老师课程表");
		} else if ("schoolMaster".equals(role.role)) {
			setTitle("校主任课程表");
		} else if ("areaSchoolMaster".equals(role.role)) {
			setTitle("区域校长课程表");
		}

		mCalendarView = (CalendarView) topContentView.findViewById(R.id.calendarView);
		mCalendarLayout = (CalendarLayout) topContentView.findViewById(R.id.calendarLayout);
		mCalendarView.setOnCalendarSelectListener(this);
		mCalendarView.setOnYearChangeListener(this);

		mRecyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);
		today = topContentView.findViewById(R.id.today);
		preMonth = topContentView.findViewById(R.id.preMonth);
		curMonth = topContentView.findViewById(R.id.curMonth);
		nextMonth = topContentView.findViewById(R.id.nextMonth);

		// Must run after role and mRecyclerView are set, because the adapter takes the role and is
		// attached to that view.
		initDayLesson();

		today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With justToday the zeros are never sent; the server chooses the month.
				reloadCalendar(true, 0, 0, 0);
			}
		});
		preMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now_tmp = Calendar.getInstance();
				now_tmp.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
				now_tmp.set(Calendar.YEAR, year);
				now_tmp.set(Calendar.MONTH, month - 1);
				// From January the add rolls back to December of the previous year, so _month
				// becomes 12 and _year drops by one.
				now_tmp.add(Calendar.MONTH, -1);
				int _year = now_tmp.get(Calendar.YEAR);
				int _month = now_tmp.get(Calendar.MONTH) + 1;
				// The day of month is today's, cut to the length of the new month.
				int _dayOfMonth = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), now_tmp.getActualMaximum(Calendar.DAY_OF_MONTH));
				Logger.w("year: %d month: %d dom: %d", _year, _month, _dayOfMonth);
				// _dayOfMonth only matters if the response has no selectedDay; it then becomes the
				// day scrolled to and fetched.
				reloadCalendar(false, _year, _month, _dayOfMonth);
			}
		});
		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now_tmp = Calendar.getInstance();
				now_tmp.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
				now_tmp.set(Calendar.YEAR, year);
				now_tmp.set(Calendar.MONTH, month - 1);
				// From December this rolls forward to January, so _month becomes 1 and _year grows
				// by one.
				now_tmp.add(Calendar.MONTH, 1);
				int _year = now_tmp.get(Calendar.YEAR);
				int _month = now_tmp.get(Calendar.MONTH) + 1;
				// For example, if today is the 31st and the target month has 30 days, the day
				// becomes 30; in February the cap is 28 or 29.
				int _dayOfMonth = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), now_tmp.getActualMaximum(Calendar.DAY_OF_MONTH));
				Logger.w("year: %d month: %d dom: %d", _year, _month, _dayOfMonth);
				reloadCalendar(false, _year, _month, _dayOfMonth);
			}
		});
	}

	@Override
	protected void onEnter() {
		// Each entry reloads the month containing today, replacing whatever month was shown.
		reloadCalendar(true, 0, 0, 0);
	}

	@Override
	protected NettyTask onPreload() {
		return super.onPreload();
	}

	/**
	 * With justToday only that flag is sent; otherwise year and month go as decimal strings.
	 * defDay is never sent and is used only when the server returns no selectedDay.
	 */
	public void reloadCalendar(boolean justToday, int defYear, int defMonth, int defDay) {
		TeacherCalendarReq req = new TeacherCalendarReq();
		req.role = role.role;
		if(justToday){
			req.justToday = true;
		}else{
			req.year = String.valueOf(defYear);
			req.month = String.valueOf(defMonth);
		}

		// Both the resolve and reject paths call unblock to pair with this dialog.
		showLoadingDialog(null);
		Netty.sendReq(req)
				.done(new NtResolve<TeacherCalendarResp>() {
					@Override
					public void resolve(TeacherCalendarResp resp, NettyTask netty) {
						getHandlerSupport().unblock();
						// On a non-zero retCode only the message is shown; the cache, calendar and
						// lesson list keep their previous state.
						if (resp.retCode != 0) {
							WinToast.toast(getApplicationContext(), resp.retMsg);
							return;
						}
						cache = resp;

						int _year = defYear, _month = defMonth, _day = defDay;
						// selectedDay is split on '-' into year, month and day, overriding the
						// caller's date, and is also used as-is for fetchingDay; a malformed value
						// makes parseInt throw.
						if (!StringUtil.isEmpty(cache.selectedDay)) {
							fetchingDay = cache.selectedDay;
							String[] subStr = cache.selectedDay.split("-");
							_year = Integer.parseInt(subStr[0]);
							_month = Integer.parseInt(subStr[1]);
							_day = Integer.parseInt(subStr[2]);
						}else{
							// Zero-padded, so month 3 gives "03", matching the form
							// onCalendarSelect builds.
							fetchingDay = String.format("%04d-%02d-%02d", _year, _month, _day);
						}

						mCalendarView.scrollToCalendar(_year, _month, _day);

						resetCalendarData();
					}
				}, new NtReject() {
					@Override
					public void reject(String errMsg, Exception e, NettyTask netty) {
						getHandlerSupport().unblock();
					}
				});
	}

	/**
	 * Besides the text, this updates the year and month fields, so the arrows step from whichever
	 * month a response or a selection showed last. %4d and %2d pad with spaces, not zeros.
	 */
	public void resetCurMonthText(int year, int month){
		this.year = year;
		this.month = month;
		curMonth.setText(String.format("%4d年%2d月", year, month));
	}

	protected void resetCalendarData() {
		// The header follows the month in the response, not the month that was requested.
		this.year = Integer.parseInt(cache.month.year);
		this.month = Integer.parseInt(cache.month.month);
		resetCurMonthText(this.year, this.month);

		Logger.w("year: %d month: %d", year, month);
		Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
		// mark every day that has an event
		if (cache.month.weeks != null) {
			for (WCnCalendarWeek week : cache.month.weeks) {
				for (WCnCalendarDay day : week.days) {

					if(!day.hasEvent){
						continue;
					}
					String[] subStr = day.ymd.split("-");
					com.haibin.calendarview.Calendar schemCalendar = getSchemeCalendar(Integer.parseInt(subStr[0]), Integer.parseInt(subStr[1]), Integer.parseInt(subStr[2]), 0xFF40db25, "");
					map.put(schemCalendar.toString(), schemCalendar);
				}
			}
		}

		mCalendarView.setSchemeDate(map);

		// The success path in reloadCalendar sets fetchingDay just before this, so each calendar
		// response is followed by a lesson request for that day.
		if(!StringUtil.isEmpty(fetchingDay)){
			loadLessonOfDay(fetchingDay);
		}
	}

	/**
	 * The parameter shadows the field, which is not updated here, so a picked day does not change
	 * fetchingDay.
	 */
	private void loadLessonOfDay(String fetchingDay) {
		TeacherDayLessonReq req = new TeacherDayLessonReq();
		req.role = role.role;
		req.dayStr = fetchingDay;

		showLoadingDialog(null);
		Netty.sendReq(req)
				.done(new NtResolve<TeacherDayLessonResp>() {
					@Override
					public void resolve(TeacherDayLessonResp resp, NettyTask netty) {
						getHandlerSupport().unblock();
						// On failure the adapter keeps showing the previously loaded day.
						if (resp.retCode != 0) {
							WinToast.toast(getApplicationContext(), resp.retMsg);
							return;
						}
						lessonCache = resp;

						lessonAdapter.reset(fetchingDay, lessonCache.lesson);
					}
				}, new NtReject() {
					@Override
					public void reject(String errMsg, Exception e, NettyTask netty) {
						getHandlerSupport().unblock();
					}
				});
	}

	/**
	 * Builds a library Calendar for one day that carries the given colour and text plus one empty
	 * Scheme added through addScheme.
	 */
	private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
		com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		calendar.setSchemeColor(color);
		calendar.setScheme(text);
		calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
		return calendar;
	}

	private void initDayLesson() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		lessonAdapter = new TeacherDayLessonGroupAdapter(getActivity(), role.role);
		mRecyclerView.setAdapter(lessonAdapter);

	}

	@Override
	public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

	}

	@Override
	public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

		// Selecting a day also moves the year and month fields, which the arrows read.
		resetCurMonthText(calendar.getYear(), calendar.getMonth());

		// For example, the 7th of month 3 becomes yyyy-03-07, the same form the server's
		// selectedDay uses.
		String newFetchingDay = String.format("%04d-%02d-%02d",
				calendar.getYear(), calendar.getMonth(), calendar.getDay());
		loadLessonOfDay(newFetchingDay);

		Logger.w("Pick Day: %s", calendar.getDay());
	}


	@Override
	public void onYearChange(int year) {

	}
}
