package com.alreza.android.fmk.zip;

/**
 * Receives the parsed result of one image compression task, including failure codes.
 */
public interface PicZipTaskCallback {
    void complete(PicZipTaskInfo info);
}
