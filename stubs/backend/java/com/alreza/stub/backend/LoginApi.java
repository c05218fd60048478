package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.fe.idea.WContinuesToken;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.global.req.CHBReq;
import com.alreza.coop.wild.web.api.frontend.global.resp.CHBResp;
import com.alreza.coop.wild.web.api.frontend.idea.req.AppTovTitleReq;
import com.alreza.coop.wild.web.api.frontend.idea.req.AppWxLoginReq;
import com.alreza.coop.wild.web.api.frontend.idea.req.ContinuesLoginReq;
import com.alreza.coop.wild.web.api.frontend.idea.req.LoginRoleReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.AppTovTitleResp;
import com.alreza.coop.wild.web.api.frontend.idea.resp.AppWxLoginResp;
import com.alreza.coop.wild.web.api.frontend.idea.resp.ContinuesLoginResp;
import com.alreza.coop.wild.web.api.frontend.idea.resp.LoginRoleResp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.l;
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
}
