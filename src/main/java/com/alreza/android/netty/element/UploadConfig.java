/*
 * Data holder describing an upload: id, length, scene, name, resolution and size.
 */
package com.alreza.android.netty.element;

public class UploadConfig {
    public String idStr;

    public int fileLen;

    public String sceneType;

    public String fileName;

    public int resW;

    public int resH;

    public long fileSize;
}
