package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Banner's image loader (com.youth.banner, not served here): the app's subclass puts
 * one picture (the item given to Banner.setImages) into a page's ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
