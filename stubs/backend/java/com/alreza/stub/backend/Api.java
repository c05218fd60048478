// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarDay;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarMonth;
import com.alreza.coop.wild.vo.fe.train.WCnCalendarWeek;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;
import com.alreza.coop.wild.vo.fe.train.WMerUserInfoTrainExt;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;
import com.alreza.util.element.interact.topic.WLoadingTopic;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_已提交待审核;
import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_未提交;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Video;
import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.has;
import static com.alreza.stub.backend.Store.l;
import static com.alreza.stub.backend.Store.str;

/**
 * Base of the request handlers: each subclass has one method {@code on(XxxReq)} per request it
 * handles, returning the reply (XxxResp; null for a reply with no fields of its own). A handler that throws {@link Fail} answers retCode 1 with
 * that text as retMsg, which the app shows. Helpers shared by the handlers live here.
 */
abstract class Api {
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    final Store s;

    Api(Store s) {
        this.s = s;
    }

    static Fail fail(String msg) {
        throw new Fail(msg);
    }

    static boolean empty(String t) {
        return t == null || t.trim().isEmpty();
    }

    JsonObject me() {
        return s.me;
    }

    long uid() {
        return l(s.me, "uid");
    }

    JsonObject user(long uid) {
        return s.one("users", "uid", uid);
    }

    WMerUserInfo userInfo(JsonObject u) {
        WMerUserInfo info = as(u, WMerUserInfo.class);
        info.sexStr = info.sex == 1 ? "男" : info.sex == 0 ? "女" : "未设置";
        WMerUserInfoTrainExt t = u.has("school") || u.has("schools") ? new WMerUserInfoTrainExt() : null;
        if (u.has("school")) {
            t.schoolMasterRefSchool = l(u, "school");
            t.schoolMasterRefSchoolStr = str(school(t.schoolMasterRefSchool), "name");
        }
        if (u.has("schools")) {
            t.areaSchoolMasterBindSchoolCnt = u.getAsJsonArray("schools").size();
            t.areaSchoolMasterCurSchool = l(u, "curSchool");
            t.areaSchoolMasterCurSchoolStr = str(school(t.areaSchoolMasterCurSchool), "name");
        }
        info.trainExt = t;
        return info;
    }

    int unread(long uid) {
        return s.rows("msgs", m -> l(m, "uid") == uid && !m.get("isOpen").getAsBoolean()).size();
    }

    void notify(long uid, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("mid", s.newId());
        m.addProperty("uid", uid);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("icon", s.url(261));
        m.addProperty("tsCN", s.now());
        m.addProperty("isOpen", false);
        s.arr("msgs").add(m);
    }

    JsonObject school(long id) {
        return s.one("schools", "id", id);
    }

    // ---- kids

    List<JsonObject> myKids() {
        return s.rows("kids", k -> has(k.getAsJsonArray("guardians"), uid()));
    }

    JsonObject myKid(long cid) {
        JsonObject k = s.one("kids", "cid", cid);
        if (k == null || !has(k.getAsJsonArray("guardians"), uid())) fail("孩子不存在");
        return k;
    }

    /** The current kid: the one last switched to, else the first; null without kids. */
    JsonObject curKid() {
        List<JsonObject> kids = myKids();
        for (JsonObject k : kids) if (l(k, "cid") == l(me(), "curKid")) return k;
        return kids.isEmpty() ? null : kids.get(0);
    }

    /** kid id as the app sends it; 0 or -1 mean "the current kid". */
    JsonObject kidOrCur(long cid) {
        if (cid > 0) return myKid(cid);
        JsonObject k = curKid();
        if (k == null) fail("请先添加孩子");
        return k;
    }

    WKid kidVo(JsonObject k) {
        WKid w = as(k, WKid.class);
        w.gradeStr = gradeStr(w.grade);
        w.active = s.me != null && k == curKid();
        w.schoolStr = str(school(l(k, "school")), "name");
        return w;
    }

    String gradeStr(String grade) {
        return grade == null ? null : str(s.obj("grades"), grade);
    }

    String kidName(long cid) {
        return str(s.one("kids", "cid", cid), "name");
    }

    // ---- courses (goods): classes with lessons and members, and online courses

    JsonObject goods(long spu) {
        return s.need("goods", "spu", spu, "课程不存在");
    }

    List<JsonObject> lessons(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        if (g.has("lessons")) for (JsonElement e : g.getAsJsonArray("lessons")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing(o -> str(o, "day")));
        return out;
    }

    /** The course a lesson belongs to, or a failure. */
    JsonObject courseOf(long lid) {
        for (JsonObject g : s.rows("goods", g -> g.has("lessons")))
            for (JsonObject le : lessons(g)) if (l(le, "lid") == lid) return g;
        throw new Fail("课次不存在");
    }

    JsonObject lesson(JsonObject g, long lid) {
        for (JsonObject le : lessons(g)) if (l(le, "lid") == lid) return le;
        throw new Fail("课次不存在");
    }

    int order(JsonObject g, JsonObject lesson) {
        return lessons(g).indexOf(lesson) + 1;
    }

    boolean isClass(JsonObject g) {
        return !"clzz_video".equals(str(g, "type"));
    }

    List<JsonObject> kidCourses(long cid) {
        return s.rows("goods", g -> has(g.getAsJsonArray("members"), cid));
    }

    String teachers(JsonObject g) {
        String t = str(user(l(g, "teacher")), "nickname");
        return g.has("assist") ? t + "、" + str(g, "assist") : t;
    }

    /** Classes a staff role looks after: teacher = taught, school masters = their (current) school. */
    List<JsonObject> staffClasses(String role) {
        JsonObject me = me();
        List<String> roles = new ArrayList<>();
        if (empty(role)) for (JsonElement r : me.getAsJsonArray("roles")) roles.add(r.getAsString());
        else if (has(me.getAsJsonArray("roles"), role)) roles.add(role);
        return s.rows("goods", g -> isClass(g) && (roles.contains("teacher") && l(g, "teacher") == uid()
                || roles.contains("schoolMaster") && l(g, "school") == l(me, "school")
                || roles.contains("areaSchoolMaster") && l(g, "school") == l(me, "curSchool")));
    }

    JsonObject staffClass(long clzz) {
        for (JsonObject g : staffClasses(null)) if (l(g, "spu") == clzz) return g;
        throw new Fail("无权管理该课程");
    }

    /** A class card (WKidNtClzz) for a kid (or for staff when kid is null). */
    WKidNtClzz clzzVo(JsonObject g, JsonObject kid) {
        WKidNtClzz c = new WKidNtClzz();
        JsonObject sc = school(l(g, "school"));
        List<JsonObject> ls = lessons(g);
        c.clzz = l(g, "spu");
        c.clzzName = str(g, "name");
        c.clzzIcon = str(g, "pic");
        c.school = l(g, "school");
        c.schoolName = str(sc, "name");
        c.schoolLabel = str(sc, "label");
        c.teacherStr = str(user(l(g, "teacher")), "nickname");
        c.assistTeachersStr = str(g, "assist");
        c.sessonCnt = ls.size();
        if (!ls.isEmpty()) {
            c.startDay = str(ls.get(0), "day");
            c.endDay = str(ls.get(ls.size() - 1), "day");
        }
        c.statusStr = !isClass(g) ? "已购买" : ls.isEmpty() || day(c.startDay).isAfter(s.today) ? "未开课"
                : day(c.endDay).isBefore(s.today) ? "已结课" : "上课中";
        if (kid != null) {
            c.kid = l(kid, "cid");
            c.kidName = str(kid, "name");
            c.gradeStr = gradeStr(str(kid, "grade"));
        } else {
            c.kidName = "共" + g.getAsJsonArray("members").size() + "名学员";
        }
        return c;
    }

    /** A lesson row (WNtClzzLesson), for one kid's timetable or (kid null) a teacher's. */
    WNtClzzLesson lessonVo(JsonObject g, JsonObject le, JsonObject kid) {
        WNtClzzLesson w = new WNtClzzLesson();
        w.day = str(le, "day");
        w.lid = str(le, "lid");
        w.clzz = str(g, "spu");
        w.clzzName = str(g, "name");
        w.clzzIcon = str(g, "pic");
        w.school = str(g, "school");
        w.schoolName = str(school(l(g, "school")), "name");
        w.startTs = str(le, "start");
        w.endTs = str(le, "end");
        w.teachers = teachers(g);
        w.contentTitle = str(le, "title");
        w.sorder = order(g, le);
        w.totalLessonCnt = lessons(g).size();
        LocalDate d = day(w.day);
        w.isTime4SignIn = w.showSignInEntrance = kid == null && !d.isAfter(s.today);
        if (kid != null) {
            w.kid = str(kid, "cid");
            w.kidName = str(kid, "name");
            w.kidAvatar = str(kid, "avatar");
            JsonObject a = attend(l(le, "lid"), l(kid, "cid"));
            String st = a == null ? null : str(a, "st");
            w.signInStatus = st == null ? (d.isBefore(s.today) ? -1 : 0) : st.equals("done") ? 1 : 2;
            w.signInStausStr = st == null ? (d.isBefore(s.today) ? "未签到" : "待上课") : st.equals("done") ? "已签到" : "已请假";
        }
        return w;
    }

    /** A month as the calendar widgets read it: weeks Monday..Sunday, days with events marked. */
    WCnCalendarMonth calendar(LocalDate month, Set<LocalDate> events) {
        WCnCalendarMonth m = new WCnCalendarMonth();
        m.year = String.valueOf(month.getYear());
        m.month = String.valueOf(month.getMonthValue());
        m.weeks = new ArrayList<>();
        LocalDate d = month.minusDays(month.getDayOfWeek().getValue() - 1);
        while (d.isBefore(month.plusMonths(1))) {
            WCnCalendarWeek w = new WCnCalendarWeek();
            w.days = new ArrayList<>();
            for (int k = 0; k < 7; k++, d = d.plusDays(1)) {
                WCnCalendarDay cd = new WCnCalendarDay();
                cd.num = String.valueOf(d.getDayOfMonth());
                cd.ymd = d.format(Store.DAY);
                cd.hasEvent = events.contains(d);
                cd.otherMonth = d.getMonthValue() != month.getMonthValue();
                cd.selected = d.equals(s.today);
                w.days.add(cd);
            }
            m.weeks.add(w);
        }
        return m;
    }

    WLoadingTopic topic(JsonObject hw) {
        WLoadingTopic t = new WLoadingTopic();
        JsonObject teacher = user(l(hw, "teacher"));
        t.tid = l(hw, "hw");
        t.title = str(hw, "title");
        t.content = str(hw, "content");
        t.uid = l(hw, "teacher");
        t.nickname = str(teacher, "nickname");
        t.portrait = str(teacher, "portrait");
        t.ts = str(hw, "publicTs");
        t.units = units(hw.getAsJsonArray("units"));
        return t;
    }

    JsonObject channel(long cid) {
        return s.need("channels", "cid", cid, "作业不存在");
    }

    /** A channel the signed-in user may see: own kid's, or a class the user looks after. */
    JsonObject visibleChannel(long cid) {
        JsonObject c = channel(cid);
        JsonObject k = s.one("kids", "cid", l(c, "kid"));
        if (has(k.getAsJsonArray("guardians"), uid())) return c;
        long clzz = l(s.need("homeworks", "hw", l(c, "hw"), "作业不存在"), "clzz");
        for (JsonObject g : staffClasses(null)) if (l(g, "spu") == clzz) return c;
        throw new Fail("无权查看该作业");
    }

    static String statusCN(int status) {
        return status == HwChannelStatus_未提交 ? "未提交" : status == HwChannelStatus_已提交待审核 ? "已提交" : "已批改";
    }

    // ---- attendance: rows {sid, lesson, kid, st: done | leave | isolation}

    JsonObject attend(long lesson, long kid) {
        for (JsonObject a : s.rows("attend", a -> l(a, "lesson") == lesson && l(a, "kid") == kid)) return a;
        return null;
    }

    // ---- homework: homeworks {hw, clzz, lesson, teacher, title, content, units, publicTs, endTs};
    //      channels {cid, hw, kid, status 0/1/2, units, teacherScore, teacherEval, lessonPerformance}

    List<JsonObject> channels(long hw) {
        return s.rows("channels", c -> l(c, "hw") == hw);
    }

    boolean overtime(JsonObject hw) {
        return day(str(hw, "endTs")).isBefore(s.today);
    }

    /** Topic units with the address of each resource filled in. */
    List<WCommonTopicUnit> units(JsonArray a) {
        List<WCommonTopicUnit> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) {
            WCommonTopicUnit u = as(e, WCommonTopicUnit.class);
            if (empty(u.url)) u.url = s.url(u.resId);
            if (u.type == TopicUnit_Video && empty(u.coverOrIcon)) u.coverOrIcon = s.url(100);
            out.add(u);
        }
        return out;
    }

    /** Score bands of the app's HomeworkScoreRef. */
    static String level(int score) {
        return score >= 100 ? "A+" : score >= 90 ? "A" : score >= 80 ? "A-" : score >= 70 ? "B" : score >= 60 ? "C" : "D";
    }

    // ---- dates

    /** "yyyy-M-d", optionally followed by a time. */
    static LocalDate day(String t) {
        try {
            String[] p = t.trim().split("[ T]")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
    }

    /** year/month as the app sends them; empty means the current month. */
    LocalDate month(String year, String month) {
        if (empty(year) || empty(month)) return s.today.withDayOfMonth(1);
        try {
            return LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), 1);
        } catch (RuntimeException e) {
            throw new Fail("日期格式错误");
        }
    }

    static boolean inMonth(String day, LocalDate m) {
        LocalDate d = day(day);
        return d.getYear() == m.getYear() && d.getMonthValue() == m.getMonthValue();
    }

    static String weekday(LocalDate d) {
        return WEEK[d.getDayOfWeek().getValue() - 1];
    }
}
