package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** Stand-in for Umeng's shared picture (com.umeng.socialize, not served here): a local image file. */
public class UMImage {
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
