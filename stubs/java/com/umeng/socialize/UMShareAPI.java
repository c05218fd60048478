package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Umeng's UMShareAPI (com.umeng.socialize, not served here), the WeChat sign-in and
 * share service. A plain stand-in: no WeChat app is asked. getPlatformInfo answers from a settings
 * file, found at the path in the system property "umeng.wechat.profile", else at
 * stubs/umeng-wechat-profile.properties under the working directory, else as the class-path
 * resource /umeng-wechat-profile.properties. Its keys become the profile map (openid, unionid,
 * access_token, refreshToken, ...), except that expires_in there is the token's lifetime in
 * seconds and is answered as the absolute epoch second it runs out; result=cancel or result=error
 * (with error_message) answer through onCancel or onError instead. No file found answers onError.
 * Answers come on the main thread, after onStart, once the caller's turn is over (or at once when
 * the screen forwards onActivityResult).
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    public static final String PROFILE_PROPERTY = "umeng.wechat.profile";
    private static final String PROFILE_NAME = "umeng-wechat-profile.properties";

    private static UMShareAPI instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        answer(new Runnable() {
            @Override
            public void run() {
                Properties p;
                try {
                    p = loadProfile();
                } catch (IOException e) {
                    listener.onError(platform, ACTION_GET_PROFILE, e);
                    return;
                }
                String result = p.getProperty("result", "complete");
                if ("cancel".equals(result)) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else if ("error".equals(result)) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Exception(p.getProperty("error_message", "授权失败")));
                } else {
                    Map<String, String> map = new HashMap<>();
                    for (String key : p.stringPropertyNames()) {
                        map.put(key, p.getProperty(key));
                    }
                    map.remove("result");
                    long lifetime = Long.parseLong(p.getProperty("expires_in", "7200").trim());
                    map.put("expires_in", String.valueOf(System.currentTimeMillis() / 1000 + lifetime));
                    listener.onComplete(platform, ACTION_GET_PROFILE, map);
                }
            }
        });
    }

    /** The screen hands back what another app returned; pending answers are given now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        flush();
    }

    /** Queues an answer for the main thread. */
    void answer(Runnable r) {
        synchronized (pending) {
            pending.add(r);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    private void flush() {
        List<Runnable> now;
        synchronized (pending) {
            now = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : now) {
            r.run();
        }
    }

    private static Properties loadProfile() throws IOException {
        String path = System.getProperty(PROFILE_PROPERTY);
        File file = new File(path != null ? path : "stubs/" + PROFILE_NAME);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : path == null ? UMShareAPI.class.getResourceAsStream("/" + PROFILE_NAME) : null;
        if (in == null) {
            throw new FileNotFoundException("微信登录不可用：找不到 " + file.getPath());
        }
        Properties p = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            p.load(reader);
        }
        return p;
    }
}
