package com.alreza.dolearn.flow.main.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context p_context, Object p_path, ImageView p_imageView) {
        Glide.with(p_context).load(p_path).into(p_imageView);
        // p_path must be a String; for any other type this cast throws ClassCastException.
        Uri uri = Uri.parse((String) p_path);
        p_imageView.setImageURI(uri);
    }
}
