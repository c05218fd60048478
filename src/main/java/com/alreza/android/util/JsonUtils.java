/*
 * Converts between JSON text and objects with one shared Gson instance; fromJson gives null for
 * null input or for text Gson cannot parse, rather than throwing.
 */
package com.alreza.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 与对象互转（Gson，按公有字段）。解析失败返回 null。
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clzz) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clzz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
