/*
 * Draws a radar chart: setData copies the non-null dimensions and picks the scale, and onDraw puts
 * axis i at angle 2πi/n, clockwise from the top, through the x and y helpers. polygon builds both
 * the grid rings and the value shape from the same helpers, with each value vertex scaled by
 * value/maxValue clamped to 0..1. With fewer than three dimensions, only text lines are drawn.
 */
package com.alreza.android.widget.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alreza.coop.wild.vo.fe.global.WRadarDimension;
import com.alreza.coop.wild.vo.fe.global.WRadarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力雷达图：每个维度一条轴（从正上方顺时针），画几圈网格、按maxValue缩放的数值多边形和维度名。
 * 轴数取dimens的实际个数，不看dimenCnt。
 */
public class RadarView extends View {
    /**
     * Ring r sits at radius*r/Rings, so four rings fall at 25%, 50%, 75% and 100% of the radius.
     */
    private static final int Rings = 4;
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WRadarDimension> dimens = new ArrayList<>();
    private int maxValue;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#DDDDDD"));
        webPaint.setStrokeWidth(dp(1));
        valuePaint.setColor(Color.parseColor("#D3AE79"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(WRadarView data) {
        // A new list on every call, so earlier data is dropped even when data is null.
        dimens = new ArrayList<>();
        maxValue = 0;
        if (data != null && data.dimens != null) {
            for (WRadarDimension d : data.dimens) {
                if (d != null) dimens.add(d);
            }
            maxValue = data.maxValue;
        }
        // 没给上限时以最大值为满格
        if (maxValue <= 0) {
            // For example, values 3, 8 and 5 with no positive maxValue give maxValue 8, so the
            // largest dimension reaches the outer ring; with no data it stays 0 and every ratio is
            // 0.
            for (WRadarDimension d : dimens) maxValue = Math.max(maxValue, d.value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = dimens.size();
        if (n < 3) {
            // 少于3个维度画不成多边形，只列出名称和数值
            float y = getPaddingTop() + textPaint.getTextSize();
            for (WRadarDimension d : dimens) {
                canvas.drawText(d.name + " " + d.value, getWidth() / 2f, y, textPaint);
                y += textPaint.getTextSize() * 1.5f;
            }
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Leaves 2.5 text heights on each side for labels; a 400px square with 36px text gives
        // radius 200 - 90 = 110, and if the result is 0 or less nothing is drawn.
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2.5f;
        if (radius <= 0) return;

        for (int r = 1; r <= Rings; r++) {
            canvas.drawPath(polygon(cx, cy, radius * r / Rings, null), webPaint);
        }
        float[] ratio = new float[n];
        for (int i = 0; i < n; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, n), y(cy, radius, i, n), webPaint);
            float v = maxValue > 0 ? dimens.get(i).value / (float) maxValue : 0;
            // Clamped so values above maxValue stay on the outer ring and negative values stay at
            // the center.
            ratio[i] = Math.max(0, Math.min(1, v));
        }
        Path valuePath = polygon(cx, cy, radius, ratio);
        valuePaint.setStyle(Paint.Style.FILL);
        // The same paint draws the fill at alpha 96 and then the outline at full alpha, so style,
        // stroke width and alpha are set again before each pass.
        valuePaint.setAlpha(96);
        canvas.drawPath(valuePath, valuePaint);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(dp(2));
        valuePaint.setAlpha(255);
        canvas.drawPath(valuePath, valuePaint);

        // Labels sit 1.2 text heights beyond the outer ring; adding a third of the text size to y
        // roughly centers each label on its point.
        float labelR = radius + textPaint.getTextSize() * 1.2f;
        for (int i = 0; i < n; i++) {
            String name = dimens.get(i).name == null ? "" : dimens.get(i).name;
            canvas.drawText(name, x(cx, labelR, i, n), y(cy, labelR, i, n) + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /**
     * A null ratio gives a regular polygon at radius; otherwise vertex i sits at radius*ratio[i],
     * so ratio needs at least dimens.size() entries.
     */
    private Path polygon(float cx, float cy, float radius, float[] ratio) {
        Path p = new Path();
        int n = dimens.size();
        for (int i = 0; i < n; i++) {
            float r = ratio == null ? radius : radius * ratio[i];
            if (i == 0) p.moveTo(x(cx, r, i, n), y(cy, r, i, n));
            else p.lineTo(x(cx, r, i, n), y(cy, r, i, n));
        }
        p.close();
        return p;
    }

    private static float x(float cx, float r, int i, int n) {
        // Using sin for x and minus cos for y starts i=0 straight up and turns clockwise: with
        // n=4, i=1 lands at (cx+r, cy).
        return (float) (cx + r * Math.sin(2 * Math.PI * i / n));
    }

    private static float y(float cy, float r, int i, int n) {
        return (float) (cy - r * Math.cos(2 * Math.PI * i / n));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
