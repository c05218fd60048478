/*
 * Result callback for IZoomMediaLoader loads; onResourceReady reports success without passing the
 * image.
 */
package com.alreza.android.widget.image_preview.loader;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface MySimpleTarget {
        void onLoadFailed(@Nullable Drawable errorDrawable);
        void onResourceReady();
    }
