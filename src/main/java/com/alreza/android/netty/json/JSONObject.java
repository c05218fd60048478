/*
 * Delegates every call to a private org.json.JSONObject. put and getString turn JSONException into
 * an unchecked IllegalArgumentException. The String constructor still throws JSONException on
 * malformed text, and UploadTask catches it.
 */
package com.alreza.android.netty.json;

import org.json.JSONException;

import java.util.Iterator;

/**
 * JSON 对象：平台 org.json 的外壳，put/get 不抛受检异常；整数保持 Integer/Long。
 */
public class JSONObject {
    private final org.json.JSONObject inner;

    public JSONObject() {
        inner = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        inner = new org.json.JSONObject(source);
    }

    public JSONObject put(String key, Object value) {
        try {
            inner.put(key, value);
        } catch (JSONException e) {
            // org.json refuses, for example, NaN or infinite numbers here.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    public String optString(String key) {
        return inner.optString(key);
    }

    public String optString(String key, String def) {
        // A missing key and an explicit JSON null both yield def; UploadTask passes null as def to
        // detect absent fields.
        return inner.has(key) && !inner.isNull(key) ? inner.optString(key) : def;
    }

    public int optInt(String key) {
        return inner.optInt(key);
    }

    public int optInt(String key, int def) {
        // def is returned when the key is missing or cannot be converted to int.
        return inner.optInt(key, def);
    }

    public String getString(String key) {
        try {
            return inner.getString(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public boolean isNull(String key) {
        return inner.isNull(key);
    }

    public Iterator<String> keys() {
        return inner.keys();
    }

    public int length() {
        return inner.length();
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
