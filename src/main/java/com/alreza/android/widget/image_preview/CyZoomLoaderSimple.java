/*
 * Implements IZoomMediaLoader with Glide, loading still images as bitmaps and animated ones as
 * GIFs into a given ImageView. Each request is bound to the caller's Fragment lifecycle and
 * reports its outcome to the caller's MySimpleTarget. onStop and clearMemory pass straight through
 * to Glide.
 */
package com.alreza.android.widget.image_preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alreza.android.widget.image_preview.loader.IZoomMediaLoader;
import com.alreza.android.widget.image_preview.loader.MySimpleTarget;
import com.alreza.dolearn.R;

public class CyZoomLoaderSimple implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // Loads the bitmap scaled with fitCenter and shows img_load_fail if loading fails.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .error(R.mipmap.img_load_fail)
                .fitCenter()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The target gets null rather than the error drawable; returning false
                        // lets Glide still place img_load_fail in the view.
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Reports only that loading succeeded, without passing the bitmap;
                        // returning false lets Glide set the bitmap into imageView as usual.
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        Glide.with(context)
                .asGif()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.img_load_fail)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment context) {
        // Pauses the in-flight requests of this Fragment's Glide RequestManager.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context context) {
        // Clears Glide's memory cache; Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }
}
