package com.lxj.matisse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lxj.matisse.engine.ImageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse's selection settings (com.lxj.matisse, not served here): what one picker
 * may return. forResult answers as Matisse's class comment tells. With isCrop(true) a picked
 * picture is also cut to its centre square and saved as a JPEG in the app's cache directory,
 * which obtainCropResult returns; a picture that cannot be decoded cancels the pick.
 */
public final class SelectionCreator {
    private static final String TAG = "Matisse";

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private int maxSelectable = 1;
    private boolean crop;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Whether the camera may be used instead of the gallery. */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    /**
     * A value below 1 is accepted here and then treated as 1 when the pick is answered, unlike
     * Matisse, which throws IllegalArgumentException for it.
     */
    public SelectionCreator maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    /** The picker screen's theme; no screen is shown here, so it styles nothing. */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    /** Draws a picker screen's pictures; no screen is shown here, so it is not called. */
    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(final int requestCode) {
        boolean[] captured = new boolean[1];
        final List<String> picks = Matisse.takeNext(captured);
        final boolean isCapture = captured[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = matisse.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Intent data = answer(activity, picks, isCapture);
                deliver(activity, requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
        });
    }

    private Intent answer(Activity activity, List<String> picks, boolean isCapture) {
        if (picks == null || picks.isEmpty() || (isCapture && !capture)) {
            return null;
        }
        ArrayList<String> chosen = new ArrayList<>();
        MimeType first = null;
        for (String p : picks) {
            MimeType t = MimeType.of(mimeTypes, p);
            if (t == null || !new File(p).isFile()) {
                Log.w(TAG, "not a pickable " + mimeTypes + " file: " + p);
                return null;
            }
            first = first == null ? t : first;
            if (chosen.size() < Math.max(maxSelectable, 1)) {
                chosen.add(p);
            }
        }
        Intent data = new Intent();
        if (isCapture) {
            data.putExtra(Matisse.EXTRA_CAPTURE, chosen.get(0));
        } else {
            data.putStringArrayListExtra(Matisse.EXTRA_SELECTION, chosen);
        }
        if (crop && first.isImage()) {
            String cropped = cropSquare(activity, chosen.get(0));
            if (cropped == null) {
                return null;
            }
            data.putExtra(Matisse.EXTRA_CROP, cropped);
        }
        return data;
    }

    private static String cropSquare(Activity activity, String path) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            Log.w(TAG, "cannot decode " + path);
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        File out = new File(activity.getCacheDir(), "matisse_crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            Log.w(TAG, "cannot write " + out, e);
            return null;
        }
        return out.getAbsolutePath();
    }

    private void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // Activity.onActivityResult is protected; the call still runs the screen's override.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot hand the pick to " + activity, e);
        }
    }
}
