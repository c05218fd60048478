// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.fe.global.WRadarDimension;
import com.alreza.coop.wild.vo.fe.global.WRadarView;
import com.alreza.coop.wild.vo.fe.train.WDayHomeworkChannel;
import com.alreza.coop.wild.vo.fe.train.WHomeworkChannel;
import com.alreza.coop.wild.vo.fe.train.WHomeworkStatLog;
import com.alreza.coop.wild.vo.fe.train.WHomeworkUnit;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WKidGuardian;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;
import com.alreza.coop.wild.vo.fe.train.WNtSupportCache;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtSupportCacheReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtSupportCacheResp;
import com.alreza.coop.wild.web.api.frontend.train.req.*;
import com.alreza.coop.wild.web.api.frontend.train.resp.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_已完成;
import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_已提交待审核;
import static com.alreza.android.fmk.constants.HomeworkConstants.HwChannelStatus_未提交;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Pic;
import static com.alreza.android.fmk.constants.ResConstants.TopicUnit_Voice;
import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.has;
import static com.alreza.stub.backend.Store.i;
import static com.alreza.stub.backend.Store.l;
import static com.alreza.stub.backend.Store.str;
import static com.alreza.stub.backend.Store.tree;

/** The guardian's side: kids, timetable, leave, sign-in history, homework. */
class KidApi extends Api {
    KidApi(Store s) {
        super(s);
    }

    List<WKid> kidVos() {
        List<WKid> out = new ArrayList<>();
        for (JsonObject k : myKids()) out.add(kidVo(k));
        return out;
    }

    Object on(NtSupportCacheReq q) {
        NtSupportCacheResp r = new NtSupportCacheResp();
        r.isPhoneBind = !empty(str(me(), "mobile"));
        r.cache = new WNtSupportCache();
        r.cache.kids = kidVos();
        return r;
    }

    Object on(NtSwitchKidReq q) {
        myKid(q.kid);
        me().addProperty("curKid", q.kid);
        NtSwitchKidResp r = new NtSwitchKidResp();
        r.kids = kidVos();
        return r;
    }

    Object on(NtKidBindReq q) {
        if (empty(q.archiveId) || empty(q.pasw)) fail("请输入孩子档案号和密码");
        JsonObject k = s.one("kids", "archiveId", q.archiveId.trim());
        if (k == null || !q.pasw.trim().equals(str(k, "pasw"))) fail("档案号或密码错误");
        if (has(k.getAsJsonArray("guardians"), uid())) fail("你已绑定该孩子");
        k.getAsJsonArray("guardians").add(uid());
        if (!me().has("curKid")) me().addProperty("curKid", l(k, "cid"));
        return null;
    }

    Object on(NtKidCreateReq q) {
        if (empty(q.kidName)) fail("请输入孩子姓名");
        if (gradeStr(String.valueOf(q.grade)) == null) fail("请选择年级");
        long cid = s.newId();
        JsonObject k = new JsonObject();
        k.addProperty("cid", cid);
        k.addProperty("name", q.kidName.trim());
        k.addProperty("sex", -1);
        k.addProperty("grade", String.valueOf(q.grade));
        k.addProperty("archiveId", "DL" + cid);
        k.addProperty("pasw", LoginApi.digits(6));
        k.addProperty("avatar", s.url(200));
        k.add("guardians", new JsonArray());
        k.getAsJsonArray("guardians").add(uid());
        s.arr("kids").add(k);
        if (!me().has("curKid")) me().addProperty("curKid", cid);
        NtKidCreateResp r = new NtKidCreateResp();
        r.kid = cid;
        r.archiveId = "DL" + cid;
        return r;
    }

    Object on(MyKidInfoReq q) {
        MyKidInfoResp r = new MyKidInfoResp();
        r.kid = kidVo(myKid(q.kid));
        return r;
    }

    Object on(KidGuardianListReq q) {
        KidGuardianListResp r = new KidGuardianListResp();
        r.guardians = new ArrayList<>();
        for (JsonElement e : myKid(q.kid).getAsJsonArray("guardians")) {
            WKidGuardian g = as(user(e.getAsLong()), WKidGuardian.class);
            g.isMe = g.uid == uid();
            r.guardians.add(g);
        }
        return r;
    }

    Object on(KidInfoModifyReq q) {
        if (q.kid == null || empty(q.kid.cid)) fail("缺少孩子信息");
        JsonObject k = myKid(Long.parseLong(q.kid.cid));
        if (empty(q.kid.name)) fail("请输入孩子姓名");
        if (gradeStr(q.kid.grade) == null) fail("年级不正确");
        if (q.kid.sex < -1 || q.kid.sex > 1) fail("性别不正确");
        k.addProperty("name", q.kid.name.trim());
        k.addProperty("grade", q.kid.grade);
        k.addProperty("sex", q.kid.sex);
        if (!empty(q.kid.avatar)) k.addProperty("avatar", q.kid.avatar);
        KidInfoModifyResp r = new KidInfoModifyResp();
        r.srvKid = kidVo(k);
        r.retMsg = "孩子信息已更新";
        return r;
    }

    // ---- timetable

    Object on(KidCalendarReq q) {
        LocalDate m = q.justToday ? s.today.withDayOfMonth(1) : month(q.year, q.month);
        Set<LocalDate> days = new HashSet<>();
        JsonObject k = curKid();
        if (k != null) for (JsonObject g : kidCourses(l(k, "cid"))) for (JsonObject le : lessons(g)) days.add(day(str(le, "day")));
        KidCalendarResp r = new KidCalendarResp();
        r.month = calendar(m, days);
        if (q.justToday) r.selectedDay = s.today.format(Store.DAY);
        if (k != null) r.specifyKid = kidVo(k);
        return r;
    }

    Object on(GuardianDayLessonReq q) {
        LocalDate d = day(q.dayStr);
        GuardianDayLessonResp r = new GuardianDayLessonResp();
        r.lesson = new ArrayList<>();
        JsonObject k = curKid();
        if (k != null) for (JsonObject g : kidCourses(l(k, "cid")))
            for (JsonObject le : lessons(g)) if (day(str(le, "day")).equals(d)) r.lesson.add(lessonVo(g, le, k));
        r.lesson.sort((a, b) -> a.startTs.compareTo(b.startTs));
        return r;
    }

    // ---- classes, sign-in and leave

    JsonObject kidArg(String kid) {
        try {
            return kidOrCur(empty(kid) ? -1 : Long.parseLong(kid.trim()));
        } catch (NumberFormatException e) {
            throw new Fail("孩子不存在");
        }
    }

    Object on(KidClzzesReq q) {
        JsonObject k = kidArg(q.kid);
        KidClzzesResp r = new KidClzzesResp();
        r.clzzes = new ArrayList<>();
        for (JsonObject g : kidCourses(l(k, "cid"))) if (isClass(g)) r.clzzes.add(clzzVo(g, k));
        return r;
    }

    JsonObject kidClass(JsonObject k, long clzz) {
        JsonObject g = goods(clzz);
        if (!has(g.getAsJsonArray("members"), l(k, "cid"))) fail(str(k, "name") + "未报读该课程");
        return g;
    }

    Object on(KidClzzSigninTableReq q) {
        JsonObject k = kidOrCur(q.kid);
        JsonObject g = kidClass(k, q.clzz);
        KidClzzSigninTableResp r = new KidClzzSigninTableResp();
        r.kid = l(k, "cid");
        r.clzz = q.clzz;
        r.tables = new ArrayList<>();
        for (JsonObject le : lessons(g)) {
            WKidSignIn w = new WKidSignIn();
            w.lesson = l(le, "lid");
            w.fullDay = str(le, "day");
            w.day = w.fullDay.substring(5);
            w.isFuture = day(w.fullDay).isAfter(s.today);
            JsonObject a = attend(w.lesson, r.kid);
            String st = a == null ? "" : str(a, "st");
            // 0 signed in, 1 on leave (leaveType 1 ordinary, 2 isolation), -1 neither
            w.status = st.equals("done") ? 0 : st.isEmpty() ? -1 : 1;
            w.leaveType = st.equals("leave") ? 1 : st.equals("isolation") ? 2 : 0;
            r.tables.add(w);
            if (w.isFuture) r.restLessonCnt++;
            else r.finishedLessonCnt++;
            if (w.status == 0) r.signInCnt++;
            else if (w.status == 1) r.leaveCnt++;
            else if (!w.isFuture) r.unSignInCnt++;
        }
        r.totalLessonCnt = r.tables.size();
        return r;
    }

    Object on(KidLeaveReq q) {
        JsonObject k = myKid(q.kid);
        JsonObject g = kidClass(k, q.clzz);
        if (q.lessons == null || q.lessons.isEmpty()) fail("请选择请假的课次");
        for (Long lid : q.lessons) {
            JsonObject le = lesson(g, lid);
            if (!day(str(le, "day")).isAfter(s.today)) fail("只能为未开始的课次请假");
            if (attend(lid, q.kid) != null) fail("第" + order(g, le) + "课已请假");
        }
        for (Long lid : q.lessons) {
            JsonObject a = new JsonObject();
            a.addProperty("sid", s.newId());
            a.addProperty("lesson", lid);
            a.addProperty("kid", q.kid);
            a.addProperty("st", "leave");
            s.arr("attend").add(a);
            JsonObject le = lesson(g, lid);
            notify(l(g, "teacher"), "请假通知", str(k, "name") + " 请假：" + str(g, "name") + " 第" + order(g, le) + "课 " + str(le, "day"));
        }
        return null;
    }

    Object on(LeaveHistoryReq q) {
        JsonObject k = kidOrCur(q.kid);
        LeaveHistoryResp r = new LeaveHistoryResp();
        r.kid = l(k, "cid");
        r.kidName = str(k, "name");
        r.leaves = new ArrayList<>();
        for (JsonObject a : s.rows("attend", a -> l(a, "kid") == r.kid && !str(a, "st").equals("done"))) {
            JsonObject g = courseOf(l(a, "lesson"));
            JsonObject le = lesson(g, l(a, "lesson"));
            WLeaveHistory h = new WLeaveHistory();
            h.sid = l(a, "sid");
            h.kid = r.kid;
            h.clzz = l(g, "spu");
            h.clzzName = str(g, "name");
            h.lesson = l(le, "lid");
            h.day = str(le, "day");
            h.clzzOrder = order(g, le);
            h.lessonCnterStr = "第" + h.clzzOrder + "课";
            h.leaveType = str(a, "st").equals("leave") ? 1 : 2;
            h.leaveTypeStr = h.leaveType == 1 ? "普通请假" : "隔离请假";
            h.cancelable = h.leaveType == 1 && day(h.day).isAfter(s.today);
            r.leaves.add(h);
        }
        r.leaves.sort((a, b) -> b.day.compareTo(a.day));
        return r;
    }

    Object on(CancelLeaveReq q) {
        JsonObject a = s.one("attend", "sid", q.sid);
        if (a == null || str(a, "st").equals("done")) fail("请假记录不存在");
        myKid(l(a, "kid"));
        if (str(a, "st").equals("isolation")) fail("隔离请假由老师处理，不能自行销假");
        if (!day(str(lesson(courseOf(l(a, "lesson")), l(a, "lesson")), "day")).isAfter(s.today)) fail("课程已开始，不能销假");
        s.arr("attend").remove(a);
        return null;
    }

    Object on(DeleKidClzzReq q) {
        if (!"clzz_430".equals(q.type) && !"clzz_k12".equals(q.type) && !"clzz_video".equals(q.type)) fail("课程类型不正确");
        JsonObject k = kidOrCur(q.kid);
        DeleKidClzzResp r = new DeleKidClzzResp();
        r.kid = l(k, "cid");
        r.type = q.type;
        r.clzzes = new ArrayList<>();
        for (JsonObject g : kidCourses(r.kid)) if (q.type.equals(str(g, "type"))) r.clzzes.add(clzzVo(g, k));
        return r;
    }

    Object on(KidRadarViewReq q) {
        JsonObject k = kidOrCur(q.kid);
        long cid = l(k, "cid");
        KidRadarViewResp r = new KidRadarViewResp();
        r.kid = cid;
        r.kidName = str(k, "name");
        r.kidAvatar = str(k, "avatar");
        r.archiveId = str(k, "archiveId");
        r.radar = k.has("radar") ? as(k.get("radar"), WRadarView.class) : new WRadarView();
        if (r.radar.dimens == null) {
            r.radar.maxValue = 100;
            r.radar.dimens = new ArrayList<>();
            for (String n : new String[]{"专注力", "表达力", "逻辑思维", "创造力", "合作能力"}) {
                WRadarDimension d = new WRadarDimension();
                d.name = n;
                r.radar.dimens.add(d);
            }
        }
        r.radar.dimenCnt = r.radar.dimens.size();
        r.signinNum = s.rows("attend", a -> l(a, "kid") == cid && str(a, "st").equals("done")).size();
        for (JsonObject c : s.rows("channels", c -> l(c, "kid") == cid && i(c, "status") > HwChannelStatus_未提交)) {
            r.homeworkNum++;
            if (i(c, "status") == HwChannelStatus_已完成 && i(c, "teacherScore") >= 90) r.goodHomeworkbNum++;
            if (i(c, "lessonPerformance") >= 4) r.goodBehaviourNum++;
        }
        r.orderNum = kidCourses(cid).size();
        return r;
    }

    // ---- homework

    WHomeworkChannel channelVo(JsonObject c) {
        JsonObject hw = s.need("homeworks", "hw", l(c, "hw"), "作业不存在");
        JsonObject g = goods(l(hw, "clzz"));
        JsonObject k = s.one("kids", "cid", l(c, "kid"));
        WHomeworkChannel w = as(c, WHomeworkChannel.class);
        w.homework = l(hw, "hw");
        w.clzz = l(g, "spu");
        w.clzzName = str(g, "name");
        w.clzzPic = str(g, "pic");
        w.statusCN = statusCN(w.status);
        w.topic = topic(hw);
        w.submitEndTs = str(hw, "endTs") + " 23:59";
        w.isOvertime = w.status == HwChannelStatus_未提交 && overtime(hw);
        w.kidName = str(k, "name");
        w.kidAvatar = str(k, "avatar");
        w.pulishTs = str(hw, "publicTs");
        return w;
    }

    Object on(GuardianHomeworkReq q) {
        LocalDate m = month(q.year, q.month);
        GuardianHomeworkResp r = new GuardianHomeworkResp();
        r.year = String.valueOf(m.getYear());
        r.month = String.valueOf(m.getMonthValue());
        r.dhws = new ArrayList<>();
        JsonObject k = curKid();
        if (k == null) return r;
        TreeMap<String, WDayHomeworkChannel> byDay = new TreeMap<>();
        for (JsonObject c : s.rows("channels", c -> l(c, "kid") == l(k, "cid"))) {
            WHomeworkChannel w = channelVo(c);
            LocalDate d = day(w.pulishTs);
            if (!inMonth(w.pulishTs, m) || d.isAfter(s.today)) continue;
            WDayHomeworkChannel dh = byDay.computeIfAbsent(w.pulishTs, x -> new WDayHomeworkChannel());
            dh.day = w.pulishTs;
            dh.weekday = weekday(d);
            if (dh.hws == null) dh.hws = new ArrayList<>();
            dh.hws.add(w);
        }
        r.dhws.addAll(byDay.descendingMap().values());
        return r;
    }

    Object on(HomeworkStatLogReq q) {
        JsonObject k = kidOrCur(q.kid);
        kidClass(k, q.clzz);
        HomeworkStatLogResp r = new HomeworkStatLogResp();
        r.kid = l(k, "cid");
        r.clzz = q.clzz;
        r.logs = new ArrayList<>();
        List<JsonObject> hws = s.rows("homeworks", h -> l(h, "clzz") == q.clzz && !day(str(h, "publicTs")).isAfter(s.today));
        hws.sort((a, b) -> str(a, "publicTs").compareTo(str(b, "publicTs")));
        for (JsonObject hw : hws) {
            JsonObject c = null;
            for (JsonObject x : channels(l(hw, "hw"))) if (l(x, "kid") == r.kid) c = x;
            if (c == null) continue;
            WHomeworkStatLog log = new WHomeworkStatLog();
            log.orderNum = r.logs.size() + 1;
            log.dateStr = str(hw, "publicTs");
            log.channelId = l(c, "cid");
            log.channelStatus = i(c, "status");
            log.isSubmit = log.channelStatus > HwChannelStatus_未提交;
            log.isSubmitStr = log.isSubmit ? "已提交" : "未提交";
            log.evalScore = i(c, "teacherScore");
            log.performScore = i(c, "lessonPerformance");
            log.evalScoreStr = log.channelStatus == HwChannelStatus_已完成 ? level(log.evalScore) : "-";
            log.performScoreStr = log.channelStatus == HwChannelStatus_已完成 ? "★★★★★".substring(0, Math.min(5, log.performScore)) : "-";
            r.logs.add(log);
            r.totalHwCnt++;
            if (log.isSubmit) r.completeHwCnt++;
            if (log.channelStatus == HwChannelStatus_已完成) r.auditHwCnt++;
        }
        return r;
    }

    Object on(HomeworkDetailReq q) {
        JsonObject c = visibleChannel(q.channel);
        JsonObject hw = s.need("homeworks", "hw", l(c, "hw"), "作业不存在");
        JsonObject g = goods(l(hw, "clzz"));
        JsonObject le = lesson(g, l(hw, "lesson"));
        HomeworkDetailResp r = new HomeworkDetailResp();
        r.hwId = l(hw, "hw");
        r.hwName = str(hw, "title");
        r.clzzId = l(g, "spu");
        r.clzzName = str(g, "name");
        r.clzzPic = str(g, "pic");
        r.clzzStartTs = str(lessons(g).get(0), "day");
        r.school = l(g, "school");
        r.schoolName = str(school(r.school), "name");
        r.specifyLesson = l(le, "lid");
        r.specifyLessonName = "第" + order(g, le) + "课 " + str(le, "title");
        r.role = q.role;
        r.cnlStatus = i(c, "status");
        r.cnlStatusCN = statusCN(r.cnlStatus);
        r.statusUi = r.cnlStatus;
        r.teacherScore = i(c, "teacherScore");
        r.teacherEval = str(c, "teacherEval");
        r.lessonPerformance = i(c, "lessonPerformance");
        r.scoreLevel = r.cnlStatus == HwChannelStatus_已完成 ? level(r.teacherScore) : null;
        r.teacherString = teachers(g);
        r.hwPublishTs = str(hw, "publicTs");
        r.hwSubmitEndTs = str(hw, "endTs") + " 23:59";
        r.topic = topic(hw);
        return r;
    }

    Object on(NtHomeworkUnitsReq q) {
        JsonObject c = visibleChannel(parse(q.channel));
        NtHomeworkUnitsResp r = new NtHomeworkUnitsResp();
        r.units = new ArrayList<>();
        if (c.has("units")) for (JsonElement e : c.getAsJsonArray("units")) r.units.add(as(e, WHomeworkUnit.class));
        return r;
    }

    static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            throw new Fail("作业不存在");
        }
    }

    /** The guardian hands in a homework: text (-1), picture (0), video (1) and voice (2) units. */
    Object on(NtHomeworkSubmitReq q) {
        JsonObject c = channel(parse(q.channel));
        JsonObject k = myKid(l(c, "kid"));
        if (i(c, "status") != HwChannelStatus_未提交) fail("作业已提交，请勿重复提交");
        if (q.units == null || q.units.isEmpty()) fail("请添加内容后再提交");
        JsonArray units = new JsonArray();
        for (WHomeworkUnit u : q.units) {
            if (u.type == -1 && empty(u.text)) fail("文字内容不能为空");
            if (u.type < -1 || u.type > TopicUnit_Voice) fail("不支持的作业内容");
            if (u.type >= TopicUnit_Pic && !s.res.containsKey(String.valueOf(u.resId))) fail("附件不存在，请重新上传");
            u.unitId = String.valueOf(units.size() + 1);
            units.add(tree(u));
        }
        c.add("units", units);
        c.addProperty("status", HwChannelStatus_已提交待审核);
        c.addProperty("submitTs", s.now());
        JsonObject hw = s.need("homeworks", "hw", l(c, "hw"), "作业不存在");
        notify(l(hw, "teacher"), "作业提交", str(k, "name") + " 提交了作业《" + str(hw, "title") + "》");
        return null;
    }

    Object on(HomeworkShareInfoReq q) {
        JsonObject c = visibleChannel(q.cid);
        if (i(c, "status") == HwChannelStatus_未提交) fail("作业尚未提交，不能分享");
        JsonObject hw = s.need("homeworks", "hw", l(c, "hw"), "作业不存在");
        JsonObject g = goods(l(hw, "clzz"));
        JsonObject le = lesson(g, l(hw, "lesson"));
        JsonArray sentences = s.arr("shareSentences");
        HomeworkShareInfoResp r = new HomeworkShareInfoResp();
        r.cid = q.cid;
        r.sentence = sentences.get((int) (q.cid % sentences.size())).getAsString();
        r.advPic = s.url(262);
        r.kidName = kidName(l(c, "kid"));
        r.clzzName = str(g, "name");
        r.trainName = "得乐教育 · " + str(school(l(g, "school")), "name");
        r.lessonCnterStr = "第" + order(g, le) + "课";
        r.lessonIdxStr = "共" + lessons(g).size() + "课";
        r.qrCodeUrl = s.url(263);
        r.shareText = r.kidName + "完成了作业《" + str(hw, "title") + "》，快来看看吧！";
        return r;
    }
}
