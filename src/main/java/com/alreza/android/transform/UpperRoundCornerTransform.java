/*
 * Glide calls transform to produce the bitmap. updateDiskCacheKey, equals and hashCode are all
 * built from key(), so two instances with the same radius and flags count as one transformation.
 * The corner flags stay mutable, so set them before handing the transform to Glide; the key
 * reflects whatever they hold at the time.
 */
package com.alreza.android.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先centerCrop到目标尺寸，再只给选中的角（默认四角）切圆角。
 * 卡片图片用setNeedCorner(true, true, false, false)只圆上边两角。
 */
public class UpperRoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.alreza.android.transform.UpperRoundCornerTransform";

    private final float radius;
    private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

    public UpperRoundCornerTransform(Context context, int radiusPx) {
        this.radius = radiusPx;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop can hand back toTransform itself when no crop is needed, which is why the
        // pool check below compares them.
        Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int w = src.getWidth(), h = src.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the area outside the rounded path stays transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // src and result have the same size, so the shader paints each source pixel at its own
        // position.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lt = leftTop ? radius : 0, rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0, lb = leftBottom ? radius : 0;
        Path path = new Path();
        // Radii are x,y pairs going clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. For example, radius 16 with only the upper corners gives
        // {16,16,16,16,0,0,0,0}.
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        // Only an intermediate crop goes back to the pool; toTransform stays with Glide.
        if (src != toTransform) pool.put(src);
        return result;
    }

    private String key() {
        // For example, radius 16 with only the top corners gives "...:16.0:truetruefalsefalse".
        return ID + ":" + radius + ":" + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpperRoundCornerTransform && key().equals(((UpperRoundCornerTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
