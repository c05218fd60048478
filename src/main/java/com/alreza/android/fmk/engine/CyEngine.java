/*
 * Opens full-screen image and video previews from an Activity or a Fragment. Each list or varargs
 * overload builds a GPreviewBuilder for its host and passes it to one of three private helpers.
 * Each helper wraps every URL in a Previewable, resets an out-of-range start index to 0, sets the
 * viewer options and starts the viewer. The single-URL video overloads skip the builder and launch
 * GPVideoPlayerActivity directly.
 */
package com.alreza.android.fmk.engine;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import com.alreza.android.struct.Pair;
import com.alreza.android.util.MediaHelper;
import com.alreza.android.widget.cn_res_load.Previewable;
import com.alreza.android.widget.image_preview.GPVideoPlayerActivity;
import com.alreza.android.widget.image_preview.GPreviewBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CyEngine {
    /**
     * The first value of each pair is the video URL, which goes through MediaHelper.fixVideoUrl.
     * The second value is passed as the second Previewable argument, and the preview always opens
     * at the first item.
     */
    public static void previewVideo(Activity activity, List<Pair<String, String>> data) {
        if (data == null || data.size() == 0) return;

        _previewVideo(GPreviewBuilder.from(activity), data, 0);
    }

    public static void previewVideo(Fragment fragment, List<Pair<String, String>> data) {
        if (data == null || data.size() == 0) return;
        _previewVideo(GPreviewBuilder.from(fragment), data, 0);
    }

    /**
     * Starts the player on realUrl, using the Fragment's context.
     */
    public static void previewVideo(Fragment fragment, String previewUrl, String realUrl) {
        GPVideoPlayerActivity.startActivity(fragment.getContext(), realUrl);
    }

    public static void previewVideo(Activity activity, String previewUrl, String realUrl) {
        GPVideoPlayerActivity.startActivity(activity, realUrl);
    }

    /**
     * _previewImage returns early on a null or empty list, so no check is needed here.
     */
    public static void previewImage(Activity activity, List<String> data) {
        _previewImage(GPreviewBuilder.from(activity), data, 0);
    }

    public static void previewImage(Fragment fragment, List<String> data) {
        _previewImage(GPreviewBuilder.from(fragment), data, 0);
    }

    /**
     * The check comes first because Arrays.asList throws on a null array.
     */
    public static void previewImage(Activity activity, String... urls) {
        if (urls == null || urls.length == 0) return;
        _previewImage(GPreviewBuilder.from(activity), Arrays.asList(urls), 0);
    }

    public static void previewImage(Fragment fragment, String... urls) {
        if (urls == null || urls.length == 0) return;
        _previewImage(GPreviewBuilder.from(fragment), Arrays.asList(urls), 0);
    }

    /**
     * An out-of-range startIndex is not rejected here; the helper resets it to 0.
     */
    public static void previewImage(Activity activity, int startIndex, String... urls) {
        if (urls == null || urls.length == 0) return;
        _previewImage(GPreviewBuilder.from(activity), Arrays.asList(urls), startIndex);
    }

    public static void previewImage(Fragment fragment, int startIndex, String... urls) {
        if (urls == null || urls.length == 0) return;
        _previewImage(GPreviewBuilder.from(fragment), Arrays.asList(urls), startIndex);
    }

    public static void previewImage(Activity activity, List<String> data, int startIndex) {
        _previewImage(GPreviewBuilder.from(activity), data, startIndex);
    }

    public static void previewImage(Fragment fragment, List<String> data, int startIndex) {
        _previewImage(GPreviewBuilder.from(fragment), data, startIndex);
    }

    /**
     * Each pair holds an image URL and a Rect that is set as that Previewable's bounds; this
     * overload exists only for an Activity.
     */
    public static void previewImageProp(Activity activity, List<Pair<String, Rect>> data, int startIndex) {
        _previewImageProp(GPreviewBuilder.from(activity), data, startIndex);
    }

    private static void _previewImageProp(GPreviewBuilder builder, List<Pair<String, Rect>> data, int startIndex) {
        if (data == null || data.size() == 0) return;
        List<Previewable> urls = new ArrayList<>();
        Previewable previewable;
        for (Pair<String, Rect> val : data) {
            previewable = new Previewable(val.first);
            previewable.setBounds(val.second);
            urls.add(previewable);
        }

        // The index is reset, not clamped: with three items, a start index of 5 or of -1 both open
        // the first image.
        if (startIndex < 0 || startIndex >= urls.size())
            startIndex = 0;

        builder
                .setData(urls)
                .setCurrentIndex(startIndex)
                .setSingleFling(true)
                .setDrag(false)
                .setFullscreen(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();

    }

    private static void _previewImage(GPreviewBuilder builder, List<String> data, int startIndex) {
        if (data == null || data.size() == 0) return;
        List<Previewable> urls = new ArrayList<>();
        for (String val : data) {
            urls.add(new Previewable(val));
        }

        if (startIndex < 0 || startIndex >= urls.size())
            startIndex = 0;

        // Images open full screen with dragging off, single fling on and a dot indicator.
        builder
                .setData(urls)
                .setCurrentIndex(startIndex)
                .setSingleFling(true)
                .setDrag(false)
                .setFullscreen(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start();
    }

    /**
     * Unlike the image helpers, video previews allow dragging and show a numbered indicator, and
     * they do not set full screen.
     */
    private static void _previewVideo(GPreviewBuilder builder, List<Pair<String, String>> data, int startIndex) {
        if (data == null || data.size() == 0) return;
        List<Previewable> urls = new ArrayList<>();
        for (Pair<String, String> val : data) {
            urls.add(new Previewable(MediaHelper.fixVideoUrl(val.first), val.second));
        }

        if (startIndex < 0 || startIndex >= urls.size())
            startIndex = 0;

        builder
                .setData(urls)
                .setCurrentIndex(startIndex)
                .setSingleFling(true)
                .setDrag(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }
}
