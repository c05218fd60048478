// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.vo.fe.gate.WDeleMinePageExt;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;
import com.alreza.coop.wild.web.api.frontend.gate.req.*;
import com.alreza.coop.wild.web.api.frontend.gate.resp.*;
import com.alreza.coop.wild.web.api.frontend.global.req.*;
import com.alreza.coop.wild.web.api.frontend.global.resp.*;
import com.alreza.coop.wild.web.api.frontend.idea.req.*;
import com.alreza.coop.wild.web.api.frontend.idea.resp.*;
import com.alreza.coop.wild.web.api.frontend.train.req.TrSmsRegisterCodeReq;
import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.l;
import static com.alreza.stub.backend.Store.tree;
import static com.alreza.stub.backend.Store.str;

/** Sign-in, session and passport, roles, heartbeat, the user's profile, messages and pages. */
class LoginApi extends Api {
    static final DateTimeFormatter OVER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();

    LoginApi(Store s) {
        super(s);
    }

    static String random(int hexChars) {
        StringBuilder b = new StringBuilder();
        while (b.length() < hexChars) b.append(Integer.toHexString(RND.nextInt(16)));
        return b.toString();
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(RND.nextInt(10));
        return b.toString();
    }

    /** A new session (uses) for the user. */
    String session(JsonObject u) {
        String uses = random(32);
        s.sessions.put(uses, l(u, "uid"));
        return uses;
    }

    /** A new passport, valid 30 days, that ContinuesLoginReq accepts once. */
    WContinuesToken passport(JsonObject u) {
        WContinuesToken t = new WContinuesToken();
        t.token = random(40);
        t.overTs = LocalDateTime.now().plusDays(30).format(OVER);
        s.passports.put(t.token + "|" + t.overTs, l(u, "uid"));
        return t;
    }

    Object on(ContinuesLoginReq q) {
        Long uid = q.token == null ? null : s.passports.remove(q.token.token + "|" + q.token.overTs);
        if (uid == null || uid != q.clntUid || LocalDateTime.parse(q.token.overTs, OVER).isBefore(LocalDateTime.now()))
            fail("登录已过期，请重新登录");
        JsonObject u = user(uid);
        ContinuesLoginResp r = new ContinuesLoginResp();
        r.userInfo = userInfo(u);
        r.uses = session(u);
        r.refleshToken = passport(u);
        return r;
    }

    /** WeChat sign-in: the WeChat profile names the user (unionid, else openid); a new one registers. */
    Object on(AppWxLoginReq q) {
        if (empty(q.openid) && empty(q.unionid)) fail("微信授权失败，请重试");
        JsonObject u = empty(q.unionid) ? null : s.one("users", "unionid", q.unionid);
        if (u == null && !empty(q.openid)) u = s.one("users", "openid", q.openid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", s.newId());
            u.addProperty("nickname", "微信用户");
            u.addProperty("sex", -1);
            u.addProperty("portrait", s.url(200));
            u.addProperty("openid", q.openid);
            u.addProperty("unionid", q.unionid);
            JsonArray roles = new JsonArray();
            roles.add("user");
            u.add("roles", roles);
            s.arr("users").add(u);
        }
        AppWxLoginResp r = new AppWxLoginResp();
        r.userInfo = userInfo(u);
        r.uses = session(u);
        r.token = passport(u);
        return r;
    }

    Object on(LoginRoleReq q) {
        LoginRoleResp r = new LoginRoleResp();
        r.roles = new ArrayList<>();
        for (JsonElement e : me().getAsJsonArray("roles")) {
            WLoginRole role = as(s.obj("roleDefs").get(e.getAsString()), WLoginRole.class);
            role.role = e.getAsString();
            r.roles.add(role);
        }
        return r;
    }

    Object on(CHBReq q) {
        s.heartbeats++;
        CHBResp r = new CHBResp();
        r.msgCnt = unread(uid());
        return r;
    }

    Object on(AppTovTitleReq q) {
        AppTovTitleResp r = new AppTovTitleResp();
        r.title = str(s.need("pages", "id", q.aid, "文章不存在"), "title");
        return r;
    }

    // ---- phone: captcha picture, SMS check code, bind

    Object on(ImnCodeReq q) {
        String n = random(12);
        s.captchas.put(n, digits(4));
        ImnCodeResp r = new ImnCodeResp();
        r.src = "http://{host}/imn/" + n + ".png";
        return r;
    }

    Object on(TrSmsRegisterCodeReq q) {
        sendSms(q.mobile, q.imnCode, q.imnUrl);
        return null;
    }

    /** Checks the captcha (used once), then "sends" a 4-digit code: kept for the bind and printed. */
    void sendSms(String mobile, String imnCode, String imnUrl) {
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) fail("请填写正确的手机号码");
        String n = imnUrl == null ? "" : imnUrl.substring(imnUrl.lastIndexOf('/') + 1).replace(".png", "");
        String code = s.captchas.remove(n);
        if (code == null) fail("图形验证码已失效，请点击图片刷新");
        if (!code.equals(imnCode == null ? "" : imnCode.trim())) fail("图形验证码错误");
        String sms = digits(4);
        s.smsCodes.put(mobile.trim(), sms);
        System.out.println("[backend] SMS to " + mobile.trim() + ": 验证码 " + sms);
    }

    void checkSms(String mobile, String code) {
        String sent = mobile == null ? null : s.smsCodes.get(mobile.trim());
        if (sent == null) fail("请先获取短信验证码");
        if (!sent.equals(code == null ? "" : code.trim())) fail("短信验证码错误");
        s.smsCodes.remove(mobile.trim());
    }

    Object on(ClntSmsBindReq q) {
        checkSms(q.mobile, q.checkCode);
        JsonObject other = s.one("users", "mobile", q.mobile.trim());
        if (other != null && other != me()) fail("该手机号已绑定其他账号");
        me().addProperty("mobile", q.mobile.trim());
        return new ClntSmsBindResp();
    }

    // ---- profile and the Mine tab

    Object on(MerUserInfoReq q) {
        MerUserInfoResp r = new MerUserInfoResp();
        r.isCyAdmin = me().has("isCyAdmin") && me().get("isCyAdmin").getAsBoolean();
        r.info = userInfo(me());
        return r;
    }

    /** Nickname, sex, portrait, email; real-name details for a teacher while not locked. Mobile only by SMS. */
    Object on(UserInfoModifyReq q) {
        WMerUserInfo in = q.info;
        if (in == null) fail("缺少用户信息");
        if (empty(in.nickname)) fail("请填入昵称");
        if (in.sex < -1 || in.sex > 1) fail("性别不正确");
        JsonObject u = me();
        u.addProperty("nickname", in.nickname.trim());
        u.addProperty("sex", in.sex);
        if (!empty(in.portrait)) u.addProperty("portrait", in.portrait);
        if (in.email != null) u.addProperty("email", in.email);
        if ("teacher".equals(q.loginRole) && in.autonymExt != null) {
            JsonObject old = u.getAsJsonObject("autonymExt");
            boolean locked = old != null && old.get("autonymLocked").getAsBoolean();
            JsonObject now = tree(in.autonymExt);
            now.addProperty("autonymLocked", locked);
            if (!now.equals(old)) {
                if (locked) fail("实名信息已锁定，不能修改");
                u.add("autonymExt", now);
            }
        }
        UserInfoModifyResp r = new UserInfoModifyResp();
        r.srvUser = userInfo(u);
        return r;
    }

    WDeleMinePageExt mineExt() {
        WDeleMinePageExt x = as(s.obj("mine"), WDeleMinePageExt.class);
        JsonObject k = s.me == null ? null : curKid();
        if (k == null) {
            x.curKid = new WKid();
            x.curKid.cid = "-1";
            x.curKid.name = "添加孩子";
            return x;
        }
        x.curKid = kidVo(k);
        for (JsonObject g : kidCourses(l(k, "cid"))) {
            String t = str(g, "type");
            if (t.equals("clzz_430")) x.stat430ClzzNum++;
            else if (t.equals("clzz_k12")) x.statK12ClzzNum++;
            else x.statOnLineClzzNum++;
        }
        x.statUnReadMsgCnt = unread(uid());
        return x;
    }

    Object on(MinePageInfoReq q) {
        MinePageInfoResp r = new MinePageInfoResp();
        r.isCyAdmin = me().has("isCyAdmin") && me().get("isCyAdmin").getAsBoolean();
        r.info = userInfo(me());
        r.deleAppExt = mineExt();
        return r;
    }

    // ---- message box

    Object on(UMerMsgListReq q) {
        UMerMsgListResp r = new UMerMsgListResp();
        r.msgs = new ArrayList<>();
        List<JsonObject> mine = s.rows("msgs", m -> l(m, "uid") == uid() && (empty(q.keyword)
                || str(m, "title").contains(q.keyword.trim()) || str(m, "content").contains(q.keyword.trim())));
        mine.sort((a, b) -> str(b, "tsCN").compareTo(str(a, "tsCN")));
        for (JsonObject m : mine) r.msgs.add(as(m, WUMerMsg.class));
        return r;
    }

    List<JsonObject> myMsgs(List<Long> mids) {
        if (mids == null || mids.isEmpty()) fail("请先选中消息");
        List<JsonObject> out = new ArrayList<>();
        for (Long mid : mids) {
            JsonObject m = s.one("msgs", "mid", mid);
            if (m == null || l(m, "uid") != uid()) fail("消息不存在");
            out.add(m);
        }
        return out;
    }

    Object on(UMerMsgReadedReq q) {
        for (JsonObject m : myMsgs(q.mids)) m.addProperty("isOpen", true);
        return null;
    }

    Object on(UMerMsgDelReq q) {
        for (JsonObject m : myMsgs(q.mids)) s.arr("msgs").remove(m);
        return null;
    }

    // ---- resources and uploads

    Object on(ResPropReq q) {
        if (q.rids == null || q.rids.length == 0) fail("缺少资源id");
        ResPropResp r = new ResPropResp();
        r.props = new ArrayList<>();
        for (long rid : q.rids) {
            Store.Res res = s.res.get(String.valueOf(rid));
            if (res == null) fail("资源不存在: " + rid);
            r.props.add(res.props());
        }
        return r;
    }

    static final List<String> SCENES = Arrays.asList("UserAvatar", "HomeworkChannelPic", "HomeworkChannelVideo",
            "HomeworkChannelVoice", "TopicImg", "TopicVideo", "TopicVoice", "DevTest");

    /** First half of an upload: a resource id and the address to POST the bytes to. */
    Object on(UploadAuthReq q) {
        if (!SCENES.contains(q.type)) fail("不支持的上传场景: " + q.type);
        if (empty(q.fileName)) fail("缺少文件名");
        UploadAuthResp r = new UploadAuthResp();
        r.rid = String.valueOf(s.newId());
        r.rname = r.rid + (q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')) : "");
        r.url = "http://{host}/upload/" + r.rid;
        JsonObject auth = tree(q);
        auth.addProperty("fileName", r.rname);
        s.uploadAuths.put(r.rid, auth);
        return r;
    }

    // ---- home page content

    List<DemoNews> news() {
        List<DemoNews> out = new ArrayList<>();
        for (JsonObject p : s.rows("pages", p -> p.has("news"))) out.add(as(p, DemoNews.class));
        return out;
    }

    WOnlineLesson online(JsonObject g) {
        WOnlineLesson o = as(g, WOnlineLesson.class);
        o.cover = str(g, "pic");
        o.priceInFen = Store.i(g, "price");
        o.orderNum = Store.i(g, "numberOrders");
        o.videos = null;
        return o;
    }

    Object on(DeleIndexPageReq q) {
        JsonObject ix = s.obj("index");
        JsonObject plain = ix.deepCopy();
        plain.remove("newlyClzzes");
        plain.remove("lessons");
        DeleIndexPageResp r = as(plain, DeleIndexPageResp.class);
        r.newlyClzzes = new ArrayList<>();
        for (JsonElement e : ix.getAsJsonArray("newlyClzzes")) {
            JsonObject g = goods(e.getAsLong());
            ClzzCardItem c = new ClzzCardItem();
            c.spu = l(g, "spu");
            c.name = str(g, "name");
            c.intro = str(g, "characteristic");
            c.pic = str(g, "pic");
            r.newlyClzzes.add(c);
        }
        r.lessons = new ArrayList<>();
        for (JsonElement e : ix.getAsJsonArray("lessons")) r.lessons.add(online(goods(e.getAsLong())));
        r.hotTovs = news();
        return r;
    }

    Object on(HotTovsListReq q) {
        HotTovsListResp r = new HotTovsListResp();
        r.hotTovs = news();
        return r;
    }

    Object on(VdClzzListReq q) {
        VdClzzListResp r = new VdClzzListResp();
        r.lessons = new ArrayList<>();
        for (JsonObject g : s.rows("goods", g -> !isClass(g))) r.lessons.add(online(g));
        return r;
    }
}
