package com.alreza.stub.backend;

import com.alreza.android.netty.autoprotocol.CyError;
import com.alreza.android.netty.autoprotocol.JMerReq;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (test code only): a small HTTP server on this machine.
 * POST /gate takes one request class as JSON (msgType = its simple name) and answers its reply
 * class (XxxReq -> XxxResp) filled from the data in stubs/backend/data, kept in memory and changed
 * by the requests that change data. Uploads go to /upload/&lt;rid&gt; after UploadAuthReq, and are
 * served from /res/&lt;rid&gt;; /page/&lt;id&gt; serves the web pages the app opens, /imn/&lt;n&gt;.png the captchas.
 * Prints one line per request it answers. Nothing paid is ever marked paid here; only test code
 * may do that through {@link #markPaid}.
 */
public class BackendServer {
    static final String[] MODULES = {"gate", "global", "idea", "shop", "train"};
    /** Requests answered without a session. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("ContinuesLoginReq", "LoginConfigReq",
            "AppWxLoginReq", "ImnCodeReq", "AppTovTitleReq", "ResPropReq"));

    private final HttpServer http;
    private final ExecutorService exec;
    final Store store;
    private final Map<Class<?>, Object[]> handlers = new HashMap<>();

    private BackendServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        for (Api api : new Api[]{new LoginApi(store), new KidApi(store), new TeachApi(store), new ShopApi(store)}) {
            for (Method m : api.getClass().getDeclaredMethods()) {
                if (m.getName().equals("on") && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    handlers.put(m.getParameterTypes()[0], new Object[]{api, m});
                }
            }
        }
        exec = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(exec);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on this port (0 = any free port), with the data loaded fresh. */
    public static BackendServer start(int port) {
        String dir = System.getProperty("backend.data", "stubs/backend/data");
        try {
            return new BackendServer(port, new File(dir));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        exec.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[backend] listening on port " + s.port() + ", data " + s.store.dir.getAbsolutePath());
    }

    // ---- hooks for test code only

    /** Marks an order paid, as a payment notice would; the kids it names join their courses. */
    public void markPaid(String orderNumber) {
        onServer(() -> {
            store.completeOrder(store.need("orders", "orderNumber", orderNumber, "订单不存在"));
            return null;
        });
    }

    /** The last SMS check code sent to this mobile (the stand-in's SMS outbox), or null. */
    public String smsCode(String mobile) {
        return onServer(() -> store.smsCodes.get(mobile));
    }

    /** The text of the captcha picture at this src (as ImnCodeResp gave it), or null. */
    public String captchaCode(String src) {
        return onServer(() -> store.captchas.get(src.substring(src.lastIndexOf('/') + 1).replace(".png", "")));
    }

    /** How many heartbeats (CHBReq with a session) have reached the server. */
    public int heartbeats() {
        return onServer(() -> store.heartbeats);
    }

    /** Runs on the server's one thread, so data is never touched by two threads at once. */
    private <T> T onServer(Callable<T> job) {
        try {
            return exec.submit(job).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(ex.getRequestBody());
            String tail = path.substring(path.indexOf('/', 1) + 1);
            if (path.equals("/gate")) {
                send(ex, 200, "application/json; charset=utf-8", gate(new String(body, StandardCharsets.UTF_8), host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                String out = Store.GSON.toJson(store.upload(tail, body, host));
                System.out.println("[backend] upload " + tail + " bytes=" + body.length + " -> " + out);
                send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/res/")) {
                Store.Res r = store.res.get(tail);
                byte[] b = r == null ? null : r.bytes();
                System.out.println("[backend] GET " + path + (b == null ? " 404" : " " + b.length + " bytes"));
                if (b == null) send(ex, 404, "text/plain", "no such resource".getBytes());
                else send(ex, 200, contentType(r.name()), b);
            } else if (path.startsWith("/page/")) {
                String html = store.page(tail, host);
                System.out.println("[backend] GET " + path + (html == null ? " 404" : ""));
                if (html == null) send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes());
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/imn/")) {
                String code = store.captchas.get(tail.replace(".png", ""));
                System.out.println("[backend] GET " + path + (code == null ? " 404" : ""));
                if (code == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/png", Media.captcha(code));
            } else {
                System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " 404");
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String gate(String body, String host) {
        JsonObject in;
        try {
            in = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return log("?", 0, error("请求格式错误"));
        }
        String msgType = Store.str(in, "msgType");
        Class<?> reqClz = findReq(msgType);
        if (reqClz == null) return log(msgType, 0, error("不支持的请求: " + msgType));
        JMerReq req;
        try {
            req = (JMerReq) Store.GSON.fromJson(in, reqClz);
        } catch (RuntimeException e) {
            return log(msgType, 0, error("请求格式错误"));
        }
        String respName = msgType.substring(0, msgType.length() - 3) + "Resp";
        Class<?> respClz;
        try {
            respClz = Class.forName(reqClz.getName().replace(".req.", ".resp.").replaceAll("Req$", "Resp"));
        } catch (ClassNotFoundException e) {
            return log(msgType, req.uid, error("不支持的请求: " + msgType));
        }
        store.host = host;
        store.me = null;
        Long uid = req.uses == null ? null : store.sessions.get(req.uses);
        if (uid != null && uid == req.uid) store.me = store.one("users", "uid", uid);
        JsonObject out;
        if (store.me == null && !OPEN.contains(msgType) && !msgType.equals("CHBReq")) {
            out = Store.GSON.toJsonTree(new CyError(401, "登录已失效，请重新登录")).getAsJsonObject();
            System.out.println("[backend] " + msgType + " uid=" + req.uid + " -> CyError (unknown session)");
            return out.toString().replace("{host}", host);
        }
        try {
            Object[] h = handlers.get(reqClz);
            if (store.me == null && msgType.equals("CHBReq")) throw new Api.Fail("未登录");
            Object reply = h != null ? ((Method) h[1]).invoke(h[0], req) : store.reply(respName, respClz);
            out = reply == null ? new JsonObject() : Store.GSON.toJsonTree(reply).getAsJsonObject();
        } catch (InvocationTargetException ite) {
            out = failure(ite.getCause());
        } catch (Exception e) {
            out = failure(e);
        }
        out.addProperty("msgType", respName);
        out.addProperty("__rid", req.__rid);
        if (!out.has("retCode")) out.addProperty("retCode", 0);
        return log(msgType, req.uid, out).replace("{host}", host);
    }

    private static JsonObject failure(Throwable e) {
        if (e instanceof Api.Fail) return error(e.getMessage());
        e.printStackTrace();
        JsonObject o = error("服务器内部错误: " + e);
        o.addProperty("retCode", 500);
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msgType", "ErrorResp");
        o.addProperty("retCode", 1);
        o.addProperty("retMsg", msg);
        return o;
    }

    private static String log(String msgType, long uid, JsonObject out) {
        int rc = out.get("retCode").getAsInt();
        System.out.println("[backend] " + msgType + " uid=" + uid + " retCode=" + rc
                + (rc != 0 ? " retMsg=" + Store.str(out, "retMsg") : ""));
        return out.toString();
    }

    static Class<?> findReq(String msgType) {
        if (msgType == null || !msgType.endsWith("Req")) return null;
        for (String m : MODULES) {
            try {
                return Class.forName("com.alreza.coop.wild.web.api.frontend." + m + ".req." + msgType);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static String contentType(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        if (t == null && name.endsWith(".mp3")) t = "audio/mpeg";
        if (t == null && name.endsWith(".mp4")) t = "video/mp4";
        return t == null ? "application/octet-stream" : t;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
