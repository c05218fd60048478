package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for BackgroundLibrary's DrawableCreator: builds a rounded rectangle with an optional
 * fill and an optional border. No fill leaves it transparent; a stroke width of 0 draws no
 * border.
 */
public class DrawableCreator {

    public static class Builder {
        private float cornersRadius;
        private boolean hasSolid;
        private int solidColor;
        private int strokeColor;
        private float strokeWidth;

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            this.hasSolid = true;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Drawable build() {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(cornersRadius);
            if (hasSolid) {
                d.setColor(solidColor);
            }
            if (strokeWidth > 0) {
                d.setStroke(Math.max(1, Math.round(strokeWidth)), strokeColor);
            }
            return d;
        }
    }
}
