package com.alreza.android.widget.cn_recorder.cn_video_recorder.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 9:16画面方向
 */
public class PortraitFrameLayout extends FrameLayout {

    /**
     * Keeps a 9:16 portrait frame: the measured width is kept and the height is derived from it.
     */
    public PortraitFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PortraitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds the width; the second measures this view and its children again at
        // exactly that width and the 9:16 height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Divides before multiplying, so the height is truncated to a multiple of 16: a width of
        // 1080 gives 1920, and a width of 100 gives 176.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width / 9 * 16, MeasureSpec.EXACTLY));
    }
}
