// Part of the backend stand-in (stubs/backend, test code only), not the app's own code.
package com.alreza.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's data: every *.json file in the data folder, merged into one tree of
 * tables (top-level keys), kept in memory. Dates in the files are written relative to the day the
 * data is loaded ("D-7", "D+0 09:00"), so lessons, homework and messages always sit around today.
 * Image and video addresses are written "http://{host}/res/&lt;rid&gt;"; {host} becomes the Host the
 * app called when the reply is sent.
 */
class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern REL_DAY = Pattern.compile("^D([+-]\\d+)(.*)$");

    final File dir;
    final JsonObject db = new JsonObject();
    final LocalDate today = LocalDate.now();
    long seq = 5_000_000; // new ids, above every id the data files use

    /** Per request: the Host the app called and the signed-in user (null without a session). */
    String host;
    JsonObject me;

    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Long> passports = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Res> res = new HashMap<>();
    final Map<String, JsonObject> uploadAuths = new HashMap<>();
    int heartbeats;

    Store(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null || files.length == 0) throw new IOException("no data files in " + dir.getAbsolutePath());
        for (File f : files) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Entry<String, JsonElement> e : o.entrySet()) db.add(e.getKey(), relDates(e.getValue()));
        }
        for (JsonElement e : arr("resources")) {
            Res r = GSON.fromJson(e, Res.class);
            File clip = new File(dir, "video/" + r.w + "x" + r.h + "-" + r.lenInSec + "s.mp4");
            if ("video".equals(r.kind) && clip.isFile()) r.data = Files.readAllBytes(clip.toPath());
            res.put(String.valueOf(r.rid), r);
        }
    }

    private JsonElement relDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) c.setValue(relDates(c.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL_DAY.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(today.plusDays(Integer.parseInt(m.group(1))).format(DAY) + m.group(2));
        }
        return e;
    }

    // ---- tables

    JsonArray arr(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    JsonObject obj(String key) {
        return db.getAsJsonObject(key);
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(table)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject one(String table, String key, Object id) {
        for (JsonElement e : arr(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(id))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject need(String table, String key, Object id, String msg) {
        JsonObject o = one(table, key, id);
        if (o == null) throw new Api.Fail(msg);
        return o;
    }

    long newId() {
        return ++seq;
    }

    /** A reply given whole by the data file (table "replies", keyed by reply class name). */
    Object reply(String respName, Class<?> clz) {
        JsonObject o = obj("replies").getAsJsonObject(respName);
        if (o == null) throw new Api.Fail("暂不支持该请求");
        return GSON.fromJson(o, clz);
    }

    String now() {
        return LocalDateTime.now().format(TS);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static boolean has(JsonArray a, Object v) {
        for (JsonElement e : a) if (e.getAsString().equals(String.valueOf(v))) return true;
        return false;
    }

    static <T> T as(JsonElement e, Class<T> c) {
        return e == null ? null : GSON.fromJson(e, c);
    }

    static JsonObject tree(Object o) {
        return GSON.toJsonTree(o).getAsJsonObject();
    }

    String url(long rid) {
        return "http://{host}/res/" + rid;
    }

    // ---- orders (shared by ShopApi and the test hook)

    /** Pays an order: it and its goods become paid, and each kid it names joins the course. */
    void completeOrder(JsonObject order) {
        if (i(order, "status") == 1) return;
        order.addProperty("status", 1);
        order.addProperty("payTs", now());
        for (JsonElement g : order.getAsJsonArray("goods")) {
            JsonObject line = g.getAsJsonObject();
            line.addProperty("status", 10);
            JsonArray members = need("goods", "spu", l(line, "spu"), "课程不存在").getAsJsonArray("members");
            if (!has(members, l(line, "kid"))) members.add(l(line, "kid"));
        }
    }

    // ---- resources, uploads and pages

    /** Second half of an upload: keeps the bytes for the rid UploadAuthReq issued. */
    JsonObject upload(String rid, byte[] body, String host) {
        JsonObject auth = uploadAuths.remove(rid);
        JsonObject out = new JsonObject();
        if (auth == null || body.length == 0) {
            out.addProperty("retCode", 1);
            out.addProperty("retMsg", auth == null ? "上传凭证无效" : "文件为空");
            return out;
        }
        Res r = new Res();
        r.rid = Long.parseLong(rid);
        r.name = str(auth, "fileName");
        r.kind = Media.kindOf(str(auth, "type"), r.name);
        r.data = body;
        r.w = i(auth, "resW");
        r.h = i(auth, "resH");
        Media.probe(r);
        res.put(rid, r);
        out.addProperty("retCode", 0);
        out.addProperty("resId", r.rid);
        out.addProperty("url", "http://" + host + "/res/" + rid);
        return out;
    }

    String page(String id, String host) {
        JsonObject p = one("pages", "id", id);
        if (p == null) return null;
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title") + "</title></head><body><h1>"
                + str(p, "title") + "</h1>" + str(p, "body") + "</body></html>").replace("{host}", host);
    }

    /**
     * A resource: seeded ones (data table "resources") are drawn on demand, seeded videos play the
     * solid-grey clip of their size and length in data/video (made once with ffmpeg: lavfi
     * "color=c=0x9e9e9e:s=WxH:r=1:d=LEN", r=1/10 for the long ones, libx264 -crf 51), uploaded
     * ones keep their bytes.
     */
    static class Res {
        long rid;
        String kind; // image, video, voice
        String name;
        String color;
        int w, h, lenInSec;
        transient byte[] data;

        byte[] bytes() {
            if (data == null && "image".equals(kind)) data = Media.png(w, h, color);
            if (data == null && "voice".equals(kind)) data = Media.wav(lenInSec);
            return data;
        }

        String name() {
            return name != null ? name : rid + ("image".equals(kind) ? ".png" : "voice".equals(kind) ? ".wav" : ".mp4");
        }

        /** The JSON the app's CnImage/CnVideo/CnVoice read (ResPropResp.props). */
        String props() {
            JsonObject o = new JsonObject();
            o.addProperty("rid", String.valueOf(rid));
            o.addProperty("url", "http://{host}/res/" + rid);
            o.addProperty("w", w);
            o.addProperty("h", h);
            if ("video".equals(kind)) o.addProperty("cover", "http://{host}/res/100");
            o.addProperty("lenInSec", lenInSec);
            byte[] b = bytes();
            o.addProperty("byteInSize", b == null ? 0 : b.length);
            return o.toString();
        }
    }
}
