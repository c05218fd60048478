/*
 * Holds a note, URL, resource id and file size in public fields.
 */
package com.alreza.android.fmk.element;

/**
 * Token 返回值实体类
 */
public class TokenReturn {
    public String note;

    public String url;

    public long resId;

    public long fileSize;

}
