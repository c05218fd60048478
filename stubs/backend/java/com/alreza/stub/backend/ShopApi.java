// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.be.train.WNtClzzLessonSim;
import com.alreza.coop.wild.vo.fe.gate.WDemoCyPage;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.coop.wild.vo.fe.shop.W4OrderedGoods;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.coop.wild.vo.fe.shop.WGoodsEvaluation;
import com.alreza.coop.wild.vo.fe.shop.WMpCategory;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;
import com.alreza.coop.wild.vo.fe.train.WGoodsTrainExt;
import com.alreza.coop.wild.vo.fe.train.WNtGoodsDetailExt;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;
import com.alreza.coop.wild.vo.fe.train.WVideoLesson;
import com.alreza.coop.wild.web.api.frontend.shop.req.*;
import com.alreza.coop.wild.web.api.frontend.shop.resp.*;
import com.alreza.coop.wild.web.api.frontend.train.req.NtClzzByFilterGrpReq;
import com.alreza.coop.wild.web.api.frontend.train.req.OnlineLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.NtClzzByFilterGrpResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.OnlineLessonResp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ren.mcintype.wechat_sdk.bean.WxJsPayOrder;

import static com.alreza.stub.backend.Store.GSON;
import static com.alreza.stub.backend.Store.as;
import static com.alreza.stub.backend.Store.has;
import static com.alreza.stub.backend.Store.i;
import static com.alreza.stub.backend.Store.l;
import static com.alreza.stub.backend.Store.str;

/**
 * Shop: catalogue, course detail, online courses, orders, refunds, cart, evaluations. An order
 * with something to pay stays unpaid here (payment goes through WeChat, which is not on this
 * machine); only a free order completes at once.
 */
class ShopApi extends Api {
    ShopApi(Store s) {
        super(s);
    }

    static String goodsStatusCN(int st) {
        switch (st) {
            case 0: return "待付款";
            case 10: return "已付款";
            case 14: return "已开课";
            case 30: return "已完成";
            case 40: return "退款审核中";
            default: return "已退款";
        }
    }

    WGoods goodsVo(JsonObject g) {
        WGoods w = as(g, WGoods.class);
        w.extType = isClass(g) ? "trClass" : "vdClass";
        w.priceInYuan = String.format("%.2f", w.price / 100.0);
        w.status = 1;
        w.statusCN = "在售";
        WGoodsTrainExt t = new WGoodsTrainExt();
        List<JsonObject> ls = lessons(g);
        t.teachers = isClass(g) ? teachers(g) : str(g, "teacherName");
        t.studentMaxCnt = i(g, "studentMaxCnt");
        t.restSeat = Math.max(0, t.studentMaxCnt - g.getAsJsonArray("members").size());
        t.sessionCnt = isClass(g) ? ls.size() : g.getAsJsonArray("videos").size();
        t.schoolName = str(school(l(g, "school")), "name");
        if (!ls.isEmpty()) {
            t.dayStart = str(ls.get(0), "day");
            t.dayEnd = str(ls.get(ls.size() - 1), "day");
            t.timeStart = str(ls.get(0), "start");
            t.timeEnd = str(ls.get(0), "end");
            t.weekdays = weekday(day(t.dayStart));
        }
        List<String> grades = new ArrayList<>();
        if (g.has("grades")) for (JsonElement e : g.getAsJsonArray("grades")) grades.add(gradeStr(e.getAsString()));
        t.fitsGrades = String.join("、", grades);
        w.trainExt = t;
        return w;
    }

    // ---- catalogue

    Object on(GoodsDetailReq q) {
        JsonObject g = goods(q.spuId);
        GoodsDetailResp r = new GoodsDetailResp();
        r.spuId = q.spuId;
        r.spu = as(g, WMpSpu.class);
        r.spu.sid = q.spuId;
        r.spu.defPic = str(g, "pic");
        r.spu.originalPrice = i(g, "price");
        r.spu.extType = isClass(g) ? "trClass" : "vdClass";
        r.spu.status = 1;
        r.spu.statusStr = "在售";
        r.swiperPages = new ArrayList<>();
        if (g.has("pages")) for (JsonElement e : g.getAsJsonArray("pages")) {
            WDemoCyPage p = new WDemoCyPage();
            p.pageId = e.getAsLong();
            p.outterRemark = str(s.one("pages", "id", p.pageId), "title");
            p.isH5 = true;
            p.h5Url = "http://{host}/page/" + p.pageId;
            r.swiperPages.add(p);
        }
        if (isClass(g)) {
            WGoods w = goodsVo(g);
            JsonObject teacher = user(l(g, "teacher"));
            WNtGoodsDetailExt x = new WNtGoodsDetailExt();
            x.teacher = l(g, "teacher");
            x.teacherName = str(teacher, "nickname");
            x.teacherPortrait = str(teacher, "portrait");
            x.assistTeacherAName = str(g, "assist");
            x.studentMaxCnt = w.trainExt.studentMaxCnt;
            x.sessionCnt = w.trainExt.sessionCnt;
            x.schoolName = w.trainExt.schoolName;
            x.schoolLabel = str(school(l(g, "school")), "label");
            x.dayStart = w.trainExt.dayStart;
            x.dayEnd = w.trainExt.dayEnd;
            x.priceTotalInFen = i(g, "price");
            x.priceAddonInFen = i(g, "priceAddonInFen");
            x.fitsGrades = new ArrayList<>(Arrays.asList(w.trainExt.fitsGrades.split("、")));
            x.timetable = new ArrayList<>();
            for (JsonObject le : lessons(g)) {
                WNtClzzLessonSim t = new WNtClzzLessonSim();
                t.lid = l(le, "lid");
                t.clzz = q.spuId;
                t.sorder = order(g, le);
                t.day = str(le, "day");
                t.weekDay = weekday(day(t.day));
                t.startTsStr = str(le, "start");
                t.endTsStr = str(le, "end");
                t.contentTitle = str(le, "title");
                x.timetable.add(t);
            }
            r.ntExt = x;
        }
        return r;
    }

    List<WMpCategory> cats(JsonObject channel) {
        List<WMpCategory> out = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("cats")) {
            JsonObject c = e.getAsJsonObject();
            WMpCategory w = new WMpCategory();
            w.id = l(c, "id");
            w.name = str(c, "name");
            w.goods = new ArrayList<>();
            for (JsonElement spu : c.getAsJsonArray("spus")) w.goods.add(goodsVo(goods(spu.getAsLong())));
            out.add(w);
        }
        return out;
    }

    Object on(NtMpsCategoryReq q) {
        JsonObject ch = q.channel == null ? null : s.obj("shopChannels").getAsJsonObject(q.channel);
        if (ch == null) fail("栏目不存在");
        NtMpsCategoryResp r = new NtMpsCategoryResp();
        r.channel = q.channel;
        r.mainTitle = str(ch, "mainTitle");
        r.cats = cats(ch);
        return r;
    }

    static boolean any(String opt, String value) {
        return empty(opt) || opt.equals("0") || opt.equals(value);
    }

    Object on(NtClzzByFilterGrpReq q) {
        NtClzzByFilterGrpResp r = new NtClzzByFilterGrpResp();
        r.goods = new ArrayList<>();
        for (JsonObject g : s.rows("goods", g -> "clzz_k12".equals(str(g, "type"))))
            if (any(q.category, str(g, "category")) && any(q.school, str(g, "school")) && any(q.jidu, str(g, "jidu"))
                    && (any(q.grade, "") || has(g.getAsJsonArray("grades"), q.grade)))
                r.goods.add(goodsVo(g));
        return r;
    }

    /** An online course; a paid lesson's video address only once one of the user's kids has bought it. */
    Object on(OnlineLessonReq q) {
        JsonObject g = goods(q.spu);
        if (isClass(g)) fail("不是在线课程");
        WOnlineLesson o = as(g, WOnlineLesson.class);
        o.cover = str(g, "pic");
        o.priceInFen = i(g, "price");
        o.orderNum = i(g, "numberOrders");
        for (JsonObject k : myKids()) o.alreadyBuy |= has(g.getAsJsonArray("members"), l(k, "cid"));
        o.videos = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("videos")) {
            WVideoLesson v = as(e, WVideoLesson.class);
            Store.Res res = s.res.get(str(e.getAsJsonObject(), "rid"));
            v.cover = s.url(100);
            v.w = res.w;
            v.h = res.h;
            v.url = v.free || o.alreadyBuy ? s.url(res.rid) : null;
            o.videos.add(v);
        }
        OnlineLessonResp r = new OnlineLessonResp();
        r.lesson = o;
        return r;
    }

    // ---- orders: lines {spu, price, number, kid, skuIds, skuNames, status}

    /** Checks the lines the app sends (price in fen as listed, the kid picked as sku "0:kid"). */
    JsonArray lines(List<?> goods) {
        if (goods == null || goods.isEmpty()) fail("请选择课程");
        JsonArray out = new JsonArray();
        for (Object o : goods) {
            JsonObject in = GSON.toJsonTree(o).getAsJsonObject();
            JsonObject g = goods(l(in, "spu"));
            if (i(in, "number") != 1) fail("每个孩子只能报读一次");
            if (i(in, "price") != i(g, "price")) fail("课程价格已变动，请重新下单");
            long kid = 0;
            for (String sku : String.valueOf(str(in, "skuIds")).split(",")) {
                String[] p = sku.split(":");
                if (p.length == 2 && p[0].trim().equals("0")) kid = Long.parseLong(p[1].trim());
            }
            if (kid == 0) fail("尚未选择孩子，不允许报课");
            JsonObject k = myKid(kid);
            if (has(g.getAsJsonArray("members"), kid)) fail(str(k, "name") + "已报读" + str(g, "name"));
            if (isClass(g) && g.getAsJsonArray("members").size() >= i(g, "studentMaxCnt")) fail(str(g, "name") + "名额已满");
            for (JsonElement e : out)
                if (l(e.getAsJsonObject(), "spu") == l(in, "spu") && l(e.getAsJsonObject(), "kid") == kid) fail("订单中有重复的课程");
            JsonObject line = new JsonObject();
            line.addProperty("spu", l(g, "spu"));
            line.addProperty("price", i(g, "price"));
            line.addProperty("number", 1);
            line.addProperty("kid", kid);
            line.addProperty("skuIds", str(in, "skuIds"));
            line.addProperty("skuNames", str(k, "name"));
            line.addProperty("status", 0);
            out.add(line);
        }
        return out;
    }

    static int total(JsonArray lines) {
        int sum = 0;
        for (JsonElement e : lines) sum += i(e.getAsJsonObject(), "price") * i(e.getAsJsonObject(), "number");
        return sum;
    }

    Object on(CheckPreOrderReq q) {
        lines(q.goods);
        CheckPreOrderResp r = new CheckPreOrderResp();
        r.retGoods = q.goods;
        for (W4OrderedGoods w : r.retGoods) w.inventory = goodsVo(goods(w.spu)).trainExt.restSeat;
        return r;
    }

    String confirmText(JsonArray lines) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : lines)
            b.append(str(goods(l(e.getAsJsonObject(), "spu")), "name")).append("（").append(str(e.getAsJsonObject(), "skuNames")).append("）\n");
        return b.append("合计：¥").append(String.format("%.2f", total(lines) / 100.0)).toString();
    }

    Object on(TestGoodsOrderNtReq q) {
        TestGoodsOrderNtResp r = new TestGoodsOrderNtResp();
        r.needConfirm = true;
        r.title = "确认报名";
        r.content = confirmText(lines(q.goods));
        r.confirmTag = "确认报名";
        return r;
    }

    Object on(CreateGoodsOrderNtReq q) {
        JsonArray lines = lines(q.goods);
        JsonObject order = new JsonObject();
        long n = s.newId();
        order.addProperty("orderNumber", "DL" + n);
        order.addProperty("uid", uid());
        order.addProperty("dateAdd", s.now());
        order.addProperty("status", 0);
        order.addProperty("remark", q.remark);
        order.add("goods", lines);
        s.arr("orders").add(order);
        CreateGoodsOrderNtResp r = new CreateGoodsOrderNtResp();
        r.amountTotle = total(lines);
        if (r.amountTotle == 0) {
            s.completeOrder(order);
            r.freePayDone = true;
            return r;
        }
        JsonObject pay = s.obj("pay");
        WxJsPayOrder p = new WxJsPayOrder();
        p.partnerid = str(pay, "partnerid");
        // Unlike WeChat Pay, where the prepay_id is returned by WeChat's unified order call, this
        // one is built locally from the order's new id, so WeChat has no record of it.
        p._package = "prepay_id=wx" + n;
        p.nonceStr = LoginApi.random(32);
        p.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        p.paySign = md5("nonceStr=" + p.nonceStr + "&package=" + p._package + "&partnerid=" + p.partnerid
                + "&timeStamp=" + p.timeStamp + "&key=" + str(pay, "key"));
        p.extData = "DL" + n;
        r.payOrder = p;
        return r;
    }

    static String md5(String t) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(t.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    WMpOrder orderVo(JsonObject o) {
        WMpOrder w = as(o, WMpOrder.class);
        w.id = w.orderNumber;
        w.type = "goods";
        w.statusStr = w.status == 1 ? "已付款" : "待付款";
        w.amountReal = total(o.getAsJsonArray("goods"));
        w.goodsList = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject k = s.one("kids", "cid", l(line, "kid"));
            WGoods g = goodsVo(goods(l(line, "spu")));
            g.price = i(line, "price");
            g.number = i(line, "number");
            g.status = i(line, "status");
            g.statusCN = goodsStatusCN(g.status);
            g.trainExt.stuName = str(k, "name");
            g.trainExt.stuGrade = gradeStr(str(k, "grade"));
            g.trainExt.guardianName = str(me(), "nickname");
            g.trainExt.guardianMobile = str(me(), "mobile");
            w.goodsList.add(g);
        }
        return w;
    }

    Object on(MpOrderListReq q) {
        String cat = q.cat == null ? "all" : q.cat;
        if (!cat.equals("all") && !cat.equals("tobe") && !cat.equals("pay")) fail("订单类型不正确");
        List<JsonObject> mine = s.rows("orders", o -> l(o, "uid") == uid()
                && (cat.equals("all") || (i(o, "status") == 1) == cat.equals("pay")));
        mine.sort((a, b) -> str(b, "dateAdd").compareTo(str(a, "dateAdd")));
        MpOrderListResp r = new MpOrderListResp();
        r.cat = cat;
        r.orderList = new ArrayList<>();
        for (JsonObject o : mine) r.orderList.add(orderVo(o));
        return r;
    }

    JsonObject myOrder(String key, String value) {
        JsonObject o = value == null ? null : s.one("orders", key, value);
        if (o == null || l(o, "uid") != uid()) fail("订单不存在");
        return o;
    }

    Object on(RefundApplyReq q) {
        if (empty(q.reason)) fail("请填写退款理由");
        JsonObject o = myOrder("orderNumber", q.outTradeNo);
        if (i(o, "status") != 1) fail("订单未付款，无需退款");
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            if (l(line, "spu") != q.spu) continue;
            int st = i(line, "status");
            if (st == 40) fail("退款申请已提交，请勿重复申请");
            if (st != 10 && st != 14 && st != 30) fail("该课程不能退款");
            line.addProperty("status", 40);
            line.addProperty("refundReason", q.reason.trim());
            RefundApplyResp r = new RefundApplyResp();
            r.successTips = "退款申请已提交，我们将在3个工作日内处理";
            r.tryReflesh = true;
            return r;
        }
        throw new Fail("订单中没有该课程");
    }

    /** Keeps the user's cart (as the app holds it) on the server. */
    Object on(ShopCarSyncReq q) {
        if (q.shoppingCard == null) fail("购物车数据为空");
        if (q.shoppingCard.shopList != null) for (ShopCarItem it : q.shoppingCard.shopList) goods(it.goodsId);
        s.obj("carts").add(String.valueOf(uid()), GSON.toJsonTree(q.shoppingCard));
        return null;
    }

    // ---- evaluations of a kid's course (roleId = kid)

    JsonObject evalKid(long kid, long spu) {
        JsonObject k = myKid(kid);
        if (!has(goods(spu).getAsJsonArray("members"), kid)) fail(str(k, "name") + "未报读该课程，不能评价");
        return k;
    }

    Object on(LoadMyGoodsEvalReq q) {
        JsonObject k = evalKid(q.roleId, q.spu);
        JsonObject e = null;
        for (JsonObject x : s.rows("evals", x -> l(x, "spu") == q.spu && l(x, "roleId") == q.roleId)) e = x;
        WGoodsEvaluation w = e == null ? new WGoodsEvaluation() : as(e, WGoodsEvaluation.class);
        w.spu = q.spu;
        w.spuName = str(goods(q.spu), "name");
        w.roleId = q.roleId;
        w.roleName = str(k, "name");
        if (e == null) w.evalMsg = "";
        w.isModify = e != null;
        LoadMyGoodsEvalResp r = new LoadMyGoodsEvalResp();
        r.evals = new ArrayList<>();
        r.evals.add(w);
        return r;
    }

    Object on(MakeGoodsEvalReq q) {
        evalKid(q.roleId, q.spu);
        if (q.star < 1 || q.star > 5) fail("请选择评分");
        JsonObject e = null;
        for (JsonObject x : s.rows("evals", x -> l(x, "spu") == q.spu && l(x, "roleId") == q.roleId)) e = x;
        if (e == null) {
            e = new JsonObject();
            e.addProperty("eid", s.newId());
            e.addProperty("spu", q.spu);
            e.addProperty("roleId", q.roleId);
            s.arr("evals").add(e);
        }
        e.addProperty("star", q.star);
        e.addProperty("evalMsg", q.evalMsg == null ? "" : q.evalMsg.trim());
        e.addProperty("ts", s.now());
        return null;
    }
}
