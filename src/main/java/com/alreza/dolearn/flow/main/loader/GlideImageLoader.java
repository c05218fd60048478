package com.alreza.dolearn.flow.main.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context p_context, Object p_path, ImageView p_imageView) {
        // The URI is set first, so the Glide load below replaces it; any path type works.
        Uri uri = Uri.parse(String.valueOf(p_path));
        p_imageView.setImageURI(uri);
        Glide.with(p_context).load(p_path).into(p_imageView);
    }
}
