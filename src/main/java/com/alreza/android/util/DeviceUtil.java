/*
 * Reads the device id and app version through the application Context obtained from
 * DeleApplication.
 */
package com.alreza.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alreza.android.struct.Pair;
import com.alreza.dolearn.app.DeleApplication;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {
    /** ANDROID_ID；取不到时用一次生成并保存的随机 id */
    public static String getDeviceId() {
        Context ctx = DeleApplication.getApp();
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtil.isEmpty(id)) {
            return id;
        }
        // The fallback id lives in the private prefs file "device" under "deviceId", so later
        // calls return the same id until the app's data is cleared.
        SharedPreferences prefs = ctx.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once.
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** (versionCode, versionName) */
    public static Pair<Integer, String> getVersion() {
        Context ctx = DeleApplication.getApp();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return new Pair<>(info.versionCode, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // (0, "") when the package info cannot be found.
            return new Pair<>(0, "");
        }
    }
}
