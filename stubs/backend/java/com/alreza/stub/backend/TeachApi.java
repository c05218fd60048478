// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.be.gate.WSideLightTopic;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.coop.wild.vo.fe.train.KidHomeworkStat;
import com.alreza.coop.wild.vo.fe.train.WGuardian;
import com.alreza.coop.wild.vo.fe.train.WHomework;
import com.alreza.coop.wild.vo.fe.train.WTeacherDayHomework;
import com.alreza.coop.wild.vo.fe.train.WTeacherHomework;
import com.alreza.coop.wild.vo.fe.train.WTeacherLessonGrid;
import com.alreza.coop.wild.web.api.frontend.gate.req.MyUMsgPlanListReq;
import com.alreza.coop.wild.web.api.frontend.gate.req.PlanUMerMsgReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.MyUMsgPlanListResp;
import com.alreza.coop.wild.web.api.frontend.train.req.*;
import com.alreza.coop.wild.web.api.frontend.train.resp.*;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_已完成;
import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_已提交待审核;
import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_未提交;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Pic;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Video;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Voice;
import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.has;
import static com.alreza.stub.backend.Store.i;
import static com.alreza.stub.backend.Store.l;
import static com.alreza.stub.backend.Store.str;
import static com.alreza.stub.backend.Store.tree;

/** Teachers and school masters: home pages, timetable, sign-in, homework, notices, sidelights, schools. */
class TeachApi extends Api {
    TeachApi(Store s) {
        super(s);
    }

    Object on(TeacherMainPageInfoReq q) {
        TeacherMainPageInfoResp r = new TeacherMainPageInfoResp();
        r.info = userInfo(me());
        r.statUnReadMsgCnt = unread(uid());
        return r;
    }

    Object on(AreaSchoolMasterMainPageInfoReq q) {
        AreaSchoolMasterMainPageInfoResp r = new AreaSchoolMasterMainPageInfoResp();
        r.info = userInfo(me());
        r.statUnReadMsgCnt = unread(uid());
        r.school = l(me(), "curSchool");
        r.schoolStr = str(school(r.school), "name");
        return r;
    }

    // ---- timetable and classes

    Object on(TeacherCalendarReq q) {
        LocalDate m = q.justToday ? s.today.withDayOfMonth(1) : month(q.year, q.month);
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject g : staffClasses(q.role)) for (JsonObject le : lessons(g)) days.add(day(str(le, "day")));
        TeacherCalendarResp r = new TeacherCalendarResp();
        r.month = calendar(m, days);
        if (q.justToday) r.selectedDay = s.today.format(Store.DAY);
        return r;
    }

    Object on(TeacherDayLessonReq q) {
        LocalDate d = day(q.dayStr);
        TeacherDayLessonResp r = new TeacherDayLessonResp();
        r.lesson = new ArrayList<>();
        for (JsonObject g : staffClasses(q.role))
            for (JsonObject le : lessons(g)) if (day(str(le, "day")).equals(d)) r.lesson.add(lessonVo(g, le, null));
        r.lesson.sort((a, b) -> a.startTs.compareTo(b.startTs));
        return r;
    }

    Object on(TeacherClzzesReq q) {
        TeacherClzzesResp r = new TeacherClzzesResp();
        r.clzzes = new ArrayList<>();
        for (JsonObject g : staffClasses(q.role)) r.clzzes.add(clzzVo(g, null));
        return r;
    }

    Object on(TeacherClzzLessonGridReq q) {
        JsonObject g = staffClass(q.clzz);
        TeacherClzzLessonGridResp r = new TeacherClzzLessonGridResp();
        r.table = new ArrayList<>();
        for (JsonObject le : lessons(g)) {
            WTeacherLessonGrid t = new WTeacherLessonGrid();
            t.lesson = l(le, "lid");
            t.fullDay = str(le, "day");
            t.day = t.fullDay.substring(5);
            t.isFuture = day(t.fullDay).isAfter(s.today);
            r.table.add(t);
        }
        r.totalLessonCnt = r.table.size();
        return r;
    }

    // ---- sign-in table of a lesson: members are kids (mid = kid id, uid = a guardian)

    WTrClassMember member(JsonObject g, long kid, String st) {
        JsonObject k = s.one("kids", "cid", kid);
        WTrClassMember m = new WTrClassMember();
        m.mid = kid;
        JsonArray gs = k.getAsJsonArray("guardians");
        m.uid = gs.size() > 0 ? gs.get(0).getAsLong() : 0;
        m.nick = str(k, "name");
        m.portrait = str(k, "avatar");
        m.remainIdStr = "isolation".equals(st) ? "isolation" : null;
        m.guardian = new WGuardian();
        m.guardian.childName = m.nick;
        m.guardian.school = l(g, "school");
        m.guardian.clazz = str(g, "name");
        m.guardian.grade = Long.parseLong(str(k, "grade"));
        return m;
    }

    Object on(NtSignInTableReq q) {
        JsonObject g = staffClass(q.clzz);
        JsonObject le = lesson(g, q.lesson);
        NtSignInTableResp r = new NtSignInTableResp();
        r.clzz = q.clzz;
        r.clzzName = str(g, "name");
        r.lesson = String.valueOf(q.lesson);
        r.sdate = str(le, "day");
        r.lessonTitle = "第" + order(g, le) + "课 " + str(le, "title");
        r.schoolStr = str(school(l(g, "school")), "name");
        r.isTeacher = l(g, "teacher") == uid();
        r.done = new ArrayList<>();
        r.unDone = new ArrayList<>();
        r.leave = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject a = attend(q.lesson, e.getAsLong());
            String st = a == null ? null : str(a, "st");
            (st == null ? r.unDone : st.equals("done") ? r.done : r.leave).add(member(g, e.getAsLong(), st));
        }
        if (r.done.isEmpty() && r.unDone.isEmpty() && r.leave.isEmpty()) r.noDataMsg = "该课程还没有学员";
        return r;
    }

    Object on(NtSignInTableSubmitReq q) {
        JsonObject g = staffClass(q.spu);
        JsonObject le = lesson(g, q.lesson);
        if (day(str(le, "day")).isAfter(s.today)) fail("课程尚未开始，不能签到");
        Map<Long, String> st = new LinkedHashMap<>();
        for (Object[] part : new Object[][]{{q.unDone, null}, {q.done, "done"}, {q.leave, "leave"}}) {
            @SuppressWarnings("unchecked") List<WTrClassMember> list = (List<WTrClassMember>) part[0];
            if (list != null) for (WTrClassMember m : list) {
                if (!has(g.getAsJsonArray("members"), m.mid)) fail(m.nick + "不是该课程的学员");
                st.put(m.mid, part[1] == null ? null : "leave".equals(part[1]) && "isolation".equals(m.remainIdStr) ? "isolation" : (String) part[1]);
            }
        }
        for (Map.Entry<Long, String> e : st.entrySet()) {
            JsonObject a = attend(q.lesson, e.getKey());
            if (e.getValue() == null) {
                if (a != null) s.arr("attend").remove(a);
                continue;
            }
            if (a == null) {
                a = new JsonObject();
                a.addProperty("sid", s.newId());
                a.addProperty("lesson", q.lesson);
                a.addProperty("kid", e.getKey());
                s.arr("attend").add(a);
            }
            a.addProperty("st", e.getValue());
        }
        return null;
    }

    // ---- homework

    JsonObject myHomework(long hw) {
        JsonObject h = s.need("homeworks", "hw", hw, "作业不存在");
        staffClass(l(h, "clzz"));
        return h;
    }

    Object on(TeacherHomeworkReq q) {
        LocalDate m = month(q.year, q.month);
        TeacherHomeworkResp r = new TeacherHomeworkResp();
        r.year = String.valueOf(m.getYear());
        r.month = String.valueOf(m.getMonthValue());
        Set<Long> mine = new HashSet<>();
        for (JsonObject g : staffClasses(null)) mine.add(l(g, "spu"));
        TreeMap<String, WTeacherDayHomework> byDay = new TreeMap<>();
        for (JsonObject hw : s.rows("homeworks", h -> mine.contains(l(h, "clzz")) && inMonth(str(h, "publicTs"), m))) {
            JsonObject g = goods(l(hw, "clzz"));
            WTeacherHomework w = new WTeacherHomework();
            w.homework = l(hw, "hw");
            w.clzz = l(g, "spu");
            w.clzzName = str(g, "name");
            w.clzzPic = str(g, "pic");
            w.pulishTs = str(hw, "publicTs");
            w.topic = topic(hw);
            w.submitEndTs = str(hw, "endTs") + " 23:59";
            w.isOvertime = overtime(hw);
            for (JsonObject c : channels(w.homework)) {
                w.totalCnt++;
                int st = i(c, "status");
                if (st == HwChannelStatus_未提交) w.unSubmitCnt++;
                else w.submitCnt++;
                if (st == HwChannelStatus_已提交待审核) w.unCorrectCnt++;
                if (st == HwChannelStatus_已完成) w.correctCnt++;
            }
            WTeacherDayHomework d = byDay.computeIfAbsent(w.pulishTs, x -> new WTeacherDayHomework());
            d.day = w.pulishTs;
            d.weekday = weekday(day(w.pulishTs));
            if (d.hws == null) d.hws = new ArrayList<>();
            d.hws.add(w);
        }
        r.dhws = new ArrayList<>(byDay.descendingMap().values());
        return r;
    }

    Object on(HomeworkSubmitTableReq q) {
        JsonObject hw = myHomework(KidApi.parse(q.homework));
        JsonObject g = goods(l(hw, "clzz"));
        HomeworkSubmitTableResp r = new HomeworkSubmitTableResp();
        r.hw = new WHomework();
        r.hw.clzz = l(g, "spu");
        r.hw.wid = str(hw, "hw");
        r.hw.name = str(hw, "title");
        r.hw.topic = topic(hw);
        r.unSubmit = new ArrayList<>();
        r.submited = new ArrayList<>();
        r.corrected = new ArrayList<>();
        for (JsonObject c : channels(l(hw, "hw"))) {
            WTrClassMember m = member(g, l(c, "kid"), null);
            m.remainIdStr = str(c, "cid");
            int st = i(c, "status");
            (st == HwChannelStatus_未提交 ? r.unSubmit : st == HwChannelStatus_已提交待审核 ? r.submited : r.corrected).add(m);
        }
        if (r.unSubmit.isEmpty() && r.submited.isEmpty() && r.corrected.isEmpty()) r.noDataMsg = "该作业没有学员";
        return r;
    }

    Object on(HomeworkAuditReq q) {
        JsonObject c = channel(KidApi.parse(q.channel));
        JsonObject hw = s.need("homeworks", "hw", l(c, "hw"), "作业不存在");
        JsonObject g = goods(l(hw, "clzz"));
        if (l(g, "teacher") != uid()) fail("只有任课老师可以批改");
        if (i(c, "status") == HwChannelStatus_未提交) fail("作业尚未提交");
        if (i(c, "status") == HwChannelStatus_已完成) fail("作业已批改");
        if (q.teacherScore < 0 || q.teacherScore > 1000) fail("评分不正确");
        if (q.lessonPerformance < 0 || q.lessonPerformance > 5) fail("课堂表现评分不正确");
        c.addProperty("status", HwChannelStatus_已完成);
        c.addProperty("teacherScore", q.teacherScore);
        c.addProperty("teacherEval", q.teacherEval);
        c.addProperty("lessonPerformance", q.lessonPerformance);
        JsonObject k = s.one("kids", "cid", l(c, "kid"));
        for (JsonElement e : k.getAsJsonArray("guardians"))
            notify(e.getAsLong(), "作业已批改", str(k, "name") + "的作业《" + str(hw, "title") + "》已批改，成绩 " + level(q.teacherScore) + "。");
        return null;
    }

    Object on(TeacherSchoolOptsReq q) {
        TeacherSchoolOptsResp r = new TeacherSchoolOptsResp();
        r.schools = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (JsonObject g : staffClasses(null)) if (seen.add(l(g, "school"))) r.schools.add(option(l(g, "school"), str(school(l(g, "school")), "name")));
        return r;
    }

    static WOption option(long id, String name) {
        WOption o = new WOption();
        o.id = String.valueOf(id);
        o.name = name;
        return o;
    }

    Object on(TeacherClzzOpts2Req q) {
        TeacherClzzOpts2Resp r = new TeacherClzzOpts2Resp();
        r.clzzes = new ArrayList<>();
        for (JsonObject g : staffClasses(null)) if (l(g, "school") == q.school) r.clzzes.add(option(l(g, "spu"), str(g, "name")));
        return r;
    }

    Object on(TeacherClzzLessonOptReq q) {
        JsonObject g = staffClass(q.clzz);
        TeacherClzzLessonOptResp r = new TeacherClzzLessonOptResp();
        r.lessons = new ArrayList<>();
        for (JsonObject le : lessons(g))
            r.lessons.add(option(l(le, "lid"), "第" + order(g, le) + "课 " + str(le, "day").substring(5) + " " + str(le, "title")));
        return r;
    }

    Object on(SettedHomeworkReq q) {
        JsonObject hw = myHomework(q.homework);
        JsonObject g = goods(l(hw, "clzz"));
        JsonObject le = lesson(g, l(hw, "lesson"));
        SettedHomeworkResp r = new SettedHomeworkResp();
        r.homework = q.homework;
        r.clzz = l(g, "spu");
        r.clzzName = str(g, "name");
        r.school = l(g, "school");
        r.schoolName = str(school(r.school), "name");
        r.lesson = l(le, "lid");
        r.lessonName = "第" + order(g, le) + "课 " + str(le, "title");
        r.title = str(hw, "title");
        r.content = str(hw, "content");
        r.publicTs = str(hw, "publicTs");
        r.endTs = str(hw, "endTs");
        r.units = units(hw.getAsJsonArray("units"));
        return r;
    }

    /** Checks title and attachments (homework up to 4, sidelight up to 12) and keeps them on the row. */
    void fill(JsonObject row, String title, String content, List<WCommonTopicUnit> units, int maxType, int maxUnits) {
        if (empty(title)) fail("请填写标题");
        JsonArray a = new JsonArray();
        if (units != null) for (WCommonTopicUnit u : units) {
            if (u.type < TopicUnit_Pic || u.type > maxType) fail("不支持的附件类型");
            if (!s.res.containsKey(String.valueOf(u.resId))) fail("附件不存在，请重新上传");
            JsonObject t = tree(u);
            t.remove("isCreating");
            t.remove("isDeleting");
            a.add(t);
        }
        if (a.size() > maxUnits) fail("附件最多添加" + maxUnits + "个");
        row.addProperty("title", title.trim());
        row.addProperty("content", content);
        row.add("units", a);
    }

    void dates(JsonObject hw, String publicTs, String endTs) {
        if (empty(publicTs) || empty(endTs)) fail("请选择发布日期和截止日期");
        LocalDate p = day(publicTs), e = day(endTs);
        if (e.isBefore(p)) fail("截止日期不能早于发布日期");
        hw.addProperty("publicTs", p.format(Store.DAY));
        hw.addProperty("endTs", e.format(Store.DAY));
    }

    Object on(HomeworkArrangeReq q) {
        JsonObject g = staffClass(q.clzz);
        lesson(g, q.specifyLesson);
        JsonObject hw = new JsonObject();
        hw.addProperty("hw", s.newId());
        hw.addProperty("clzz", q.clzz);
        hw.addProperty("lesson", q.specifyLesson);
        hw.addProperty("teacher", l(g, "teacher"));
        fill(hw, q.title, q.content, q.units, TopicUnit_Voice, 4);
        dates(hw, q.publicTs, q.endTs);
        s.arr("homeworks").add(hw);
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", s.newId());
            c.addProperty("hw", l(hw, "hw"));
            c.addProperty("kid", e.getAsLong());
            c.addProperty("status", HwChannelStatus_未提交);
            s.arr("channels").add(c);
            for (JsonElement gu : s.one("kids", "cid", e.getAsLong()).getAsJsonArray("guardians"))
                notify(gu.getAsLong(), "新作业", str(g, "name") + "布置了作业《" + str(hw, "title") + "》，" + str(hw, "endTs") + " 截止。");
        }
        return null;
    }

    Object on(SettedHomeworkModifyReq q) {
        JsonObject hw = myHomework(q.homework);
        JsonObject copy = hw.deepCopy();
        fill(copy, q.title, q.content, q.units, TopicUnit_Voice, 4);
        dates(copy, q.publicTs, q.endTs);
        for (String k : new String[]{"title", "content", "units", "publicTs", "endTs"}) hw.add(k, copy.get(k));
        return null;
    }

    Object on(SettedHomeworkCancelReq q) {
        JsonObject hw = myHomework(q.homework);
        for (JsonObject c : channels(q.homework)) s.arr("channels").remove(c);
        s.arr("homeworks").remove(hw);
        return null;
    }

    Object on(TeacherHomeworkScoreQueryReq q) {
        JsonObject g = staffClass(q.clzz);
        TeacherHomeworkScoreQueryResp r = new TeacherHomeworkScoreQueryResp();
        r.clzz = q.clzz;
        r.commons = new ArrayList<>();
        int sum = 0, n = 0;
        List<JsonObject> hws = s.rows("homeworks", h -> l(h, "clzz") == q.clzz && !day(str(h, "publicTs")).isAfter(s.today));
        for (JsonElement e : g.getAsJsonArray("members")) {
            KidHomeworkStat st = new KidHomeworkStat();
            st.cid = e.getAsLong();
            st.clzz = q.clzz;
            st.name = kidName(st.cid);
            int ksum = 0;
            for (JsonObject hw : hws) for (JsonObject c : channels(l(hw, "hw"))) {
                if (l(c, "kid") != st.cid) continue;
                st.needSubmit++;
                if (i(c, "status") > HwChannelStatus_未提交) st.submitted++;
                if (i(c, "status") == HwChannelStatus_已完成) {
                    st.scored++;
                    ksum += i(c, "teacherScore");
                }
            }
            st.avgScore = st.scored == 0 ? 0 : ksum / st.scored;
            st.avgLevel = st.scored == 0 ? "-" : level(st.avgScore);
            sum += ksum;
            n += st.scored;
            r.commons.add(st);
        }
        r.avgScore = n == 0 ? 0 : sum / n;
        r.avgLevel = n == 0 ? "-" : level(r.avgScore);
        return r;
    }

    // ---- notices

    Object on(PlanUMerMsgReq q) {
        JsonObject g = staffClass(q.clzz);
        if (empty(q.message)) fail("请输入通知内容");
        JsonObject p = new JsonObject();
        p.addProperty("mid", s.newId());
        p.addProperty("uid", uid());
        p.addProperty("clzz", q.clzz);
        p.addProperty("title", str(g, "name") + " 通知");
        p.addProperty("content", q.message.trim());
        p.addProperty("tsCN", s.now());
        s.arr("plans").add(p);
        Set<Long> sent = new HashSet<>();
        for (JsonElement e : g.getAsJsonArray("members"))
            for (JsonElement gu : s.one("kids", "cid", e.getAsLong()).getAsJsonArray("guardians"))
                if (sent.add(gu.getAsLong())) notify(gu.getAsLong(), str(p, "title"), str(p, "content"));
        return null;
    }

    Object on(MyUMsgPlanListReq q) {
        MyUMsgPlanListResp r = new MyUMsgPlanListResp();
        r.msgs = new ArrayList<>();
        List<JsonObject> plans = s.rows("plans", p -> l(p, "uid") == uid());
        plans.sort((a, b) -> str(b, "tsCN").compareTo(str(a, "tsCN")));
        for (JsonObject p : plans) {
            WUMerMsg m = as(p, WUMerMsg.class);
            m.icon = s.url(261);
            m.isOpen = true;
            r.msgs.add(m);
        }
        return r;
    }

    // ---- sidelights

    /** Classes a role sees: "user" = the guardian's kids' classes, staff roles as staffClasses. */
    List<JsonObject> classesFor(String role) {
        if (!"user".equals(role)) return staffClasses(role);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : myKids()) for (JsonObject g : kidCourses(l(k, "cid"))) if (!out.contains(g)) out.add(g);
        return out;
    }

    Object on(SideLightCreateReq q) {
        staffClass(q.clzz);
        JsonObject t = new JsonObject();
        t.addProperty("tid", s.newId());
        t.addProperty("uid", uid());
        t.addProperty("clzz", q.clzz);
        t.addProperty("ts", s.now());
        fill(t, q.title, q.content, q.units, TopicUnit_Video, 12);
        s.arr("sidelights").add(t);
        return null;
    }

    Object on(SideLightFlowReq q) {
        LocalDate m = month(q.year, q.month);
        Set<Long> clzzes = new HashSet<>();
        for (JsonObject g : classesFor(q.role)) clzzes.add(l(g, "spu"));
        SideLightFlowResp r = new SideLightFlowResp();
        r.year = String.valueOf(m.getYear());
        r.month = String.valueOf(m.getMonthValue());
        r.sidelights = new ArrayList<>();
        List<JsonObject> rows = s.rows("sidelights", t -> clzzes.contains(l(t, "clzz")) && inMonth(str(t, "ts"), m));
        rows.sort((a, b) -> str(b, "ts").compareTo(str(a, "ts")));
        for (JsonObject t : rows) {
            JsonObject author = user(l(t, "uid"));
            WSideLightTopic w = new WSideLightTopic();
            w.tid = l(t, "tid");
            w.uid = l(t, "uid");
            w.nickname = str(author, "nickname");
            w.portrait = str(author, "portrait");
            w.nameEndfix = l(goods(l(t, "clzz")), "teacher") == w.uid ? "老师"
                    : str(s.obj("roleDefs").getAsJsonObject(author.getAsJsonArray("roles").get(0).getAsString()), "roleName");
            w.title = str(t, "title");
            w.content = str(t, "content");
            w.units = units(t.getAsJsonArray("units"));
            w.ts = str(t, "ts");
            w.day = w.ts.substring(0, 10);
            w.weekday = weekday(day(w.day));
            w.isSelf = w.uid == uid();
            r.sidelights.add(w);
        }
        return r;
    }

    Object on(DelSideLightReq q) {
        JsonObject t = s.need("sidelights", "tid", q.sidelight, "花絮不存在");
        if (l(t, "uid") != uid()) fail("只能删除自己发布的花絮");
        s.arr("sidelights").remove(t);
        return null;
    }

    // ---- schools of school masters

    Object on(MyBindSchoolReq q) {
        JsonObject me = me();
        if (!has(me.getAsJsonArray("roles"), q.role) || !me.has("school") && !me.has("schools")) fail("当前角色没有绑定学校");
        MyBindSchoolResp r = new MyBindSchoolResp();
        r.schools = new ArrayList<>();
        long cur = me.has("schools") ? l(me, "curSchool") : l(me, "school");
        JsonArray ids = me.has("schools") ? me.getAsJsonArray("schools") : new JsonArray();
        if (ids.size() == 0) ids.add(l(me, "school"));
        for (JsonElement e : ids) {
            WOption o = option(e.getAsLong(), str(school(e.getAsLong()), "name"));
            o.remain_0 = e.getAsLong() == cur ? "1" : null;
            r.schools.add(o);
        }
        return r;
    }

    Object on(SchoolMasterSetCurSchoolReq q) {
        JsonObject me = me();
        if (me.has("schools") && has(me.getAsJsonArray("schools"), q.schoolId)) me.addProperty("curSchool", q.schoolId);
        else if (l(me, "school") != q.schoolId || q.schoolId == 0) fail("未绑定该学校");
        return null;
    }
}
