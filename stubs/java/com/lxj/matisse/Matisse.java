package com.lxj.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Matisse (com.lxj.matisse, not served here), the photo/video picker. This machine
 * has no gallery or camera screen, so the picker answers with the file it was told to pick:
 * test code (or a developer build) calls {@link #pickNext} (files chosen from the gallery) or
 * {@link #captureNext} (a file just taken with the camera) before the screen starts the picker.
 * forResult then hands the caller's onActivityResult, on the main thread, RESULT_OK and an Intent
 * that the obtain* readers below understand, or RESULT_CANCELED and no Intent when nothing was set
 * or the file is not of the chosen MimeType (as when the user backs out). Each set pick is used
 * once.
 */
public final class Matisse {
    static final String EXTRA_SELECTION = "matisse.selection_paths";
    static final String EXTRA_CAPTURE = "matisse.capture_path";
    static final String EXTRA_CROP = "matisse.crop_path";

    private static List<String> nextPicks;
    private static boolean nextCaptured;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    /** Hook: the next picker returns these files as chosen in the gallery. */
    public static synchronized void pickNext(String... paths) {
        nextPicks = new ArrayList<>(Arrays.asList(paths));
        nextCaptured = false;
    }

    /** Hook: the next picker returns this file as just taken with the camera (needs capture(true)). */
    public static synchronized void captureNext(String path) {
        nextPicks = new ArrayList<>(Arrays.asList(path));
        nextCaptured = true;
    }

    /** Takes the pending pick (its files, or null); captured[0] tells whether it was a camera shot. */
    static synchronized List<String> takeNext(boolean[] captured) {
        List<String> picks = nextPicks;
        captured[0] = nextCaptured;
        nextPicks = null;
        return picks;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }

    /** The files chosen in the gallery, or null (a camera shot is not among them). */
    public static List<String> obtainSelectPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(EXTRA_SELECTION);
    }

    /** The file taken with the camera, or null. */
    public static String obtainCaptureImageResult(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_CAPTURE);
    }

    /** The cropped copy of the picked picture (with isCrop(true)), or null. */
    public static String obtainCropResult(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_CROP);
    }
}
