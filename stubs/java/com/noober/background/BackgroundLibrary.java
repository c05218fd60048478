package com.noober.background;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.noober.background.drawable.DrawableCreator;

/**
 * Stand-in for BackgroundLibrary (com.noober.background): inject, called before
 * super.onCreate, hooks the activity's LayoutInflater so that views in its layouts which carry
 * the app attributes bl_corners_radius, bl_solid_color, bl_stroke_color and bl_stroke_width
 * (declared in stubs/res/values/background_attrs.xml) get a DrawableCreator background. Views are
 * still created by AppCompat's delegate when the activity is an AppCompatActivity.
 */
public class BackgroundLibrary {

    /**
     * Only these four attributes are read. Other bl_ attributes that the library supports, such as
     * gradients or pressed-state colours, still make hasBlAttrs hook the view, but they add
     * nothing to its background.
     */
    private static final String[] ATTRS = {"bl_corners_radius", "bl_solid_color", "bl_stroke_color", "bl_stroke_width"};
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    public static LayoutInflater inject(Context context) {
        LayoutInflater inflater = context instanceof Activity
                ? ((Activity) context).getLayoutInflater() : LayoutInflater.from(context);
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new Factory(context));
        }
        return inflater;
    }

    private static class Factory implements LayoutInflater.Factory2 {
        private final Context host;

        Factory(Context host) {
            this.host = host;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (host instanceof AppCompatActivity) {
                view = ((AppCompatActivity) host).getDelegate().createView(parent, name, context, attrs);
            }
            if (!hasBlAttrs(attrs)) {
                return view;
            }
            if (view == null) {
                view = createPlain(name, context, attrs);
            }
            if (view != null) {
                view.setBackground(readBackground(context, attrs));
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    private static boolean hasBlAttrs(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String n = attrs.getAttributeName(i);
            if (n != null && n.startsWith("bl_")) {
                return true;
            }
        }
        return false;
    }

    private static android.graphics.drawable.Drawable readBackground(Context context, AttributeSet attrs) {
        DrawableCreator.Builder b = new DrawableCreator.Builder();
        for (String attr : ATTRS) {
            int id = context.getResources().getIdentifier(attr, "attr", context.getPackageName());
            if (id == 0) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            if (a.hasValue(0)) {
                switch (attr) {
                    case "bl_corners_radius":
                        b.setCornersRadius(a.getDimension(0, 0));
                        break;
                    case "bl_solid_color":
                        b.setSolidColor(a.getColor(0, 0));
                        break;
                    case "bl_stroke_color":
                        b.setStrokeColor(a.getColor(0, 0));
                        break;
                    default:
                        b.setStrokeWidth(a.getDimension(0, 0));
                        break;
                }
            }
            a.recycle();
        }
        return b.build();
    }

    private static View createPlain(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(name, null, attrs);
            } catch (Exception e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (Exception e) {
                // try the next package
            }
        }
        return null;
    }
}
