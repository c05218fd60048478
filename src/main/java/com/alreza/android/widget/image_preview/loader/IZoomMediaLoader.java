/*
 * Contract that lets the image preview load stills and GIFs into an ImageView and report results
 * through MySimpleTarget. onStop and clearMemory release the loader's resources.
 */
package com.alreza.android.widget.image_preview.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * 图片加载器
 */
public interface IZoomMediaLoader {

    /**
     * 加载图片
     */
    void displayImage(@NonNull Fragment context, @NonNull String path, ImageView mImage, @NonNull MySimpleTarget simpleTarget);

    /**
     * Same as displayImage, but for animated GIF sources.
     */
    void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView mImage, @NonNull MySimpleTarget simpleTarget);

    void onStop(@NonNull Fragment context);

    /**
     * 清除内存
     */
    void clearMemory(@NonNull Context context);
}
