/*
 * Fluent builder that writes GPreviewActivity's extras into one Intent and then launches the
 * preview. start installs CyZoomLoaderSimple as the image loader when none has been set, then
 * opens the screen with no window transition. Fields not set fall back to the Activity's defaults:
 * first item, dot indicator and all flags off.
 */
package com.alreza.android.widget.image_preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.alreza.android.widget.image_preview.enitity.IThumbViewInfo;
import com.alreza.android.widget.image_preview.loader.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片/视频预览页（GPreviewActivity）的构建器
 */
public class GPreviewBuilder {
    /**
     * Stored in the Intent by name. GPreviewActivity shows a number label only for Number and dots
     * for anything else.
     */
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        // getActivity can be null for a fragment that is not attached. start then does nothing.
        return new GPreviewBuilder(fragment.getActivity());
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        // The items are put into a new ArrayList of Parcelable so they fit the Intent's Parcelable
        // list extra.
        intent.putParcelableArrayListExtra(GPreviewActivity.Extra_Items, new ArrayList<Parcelable>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.Extra_Position, index);
        return this;
    }

    /**
     * true：单击图片即关闭预览
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.Extra_SingleFling, singleFling);
        return this;
    }

    /**
     * true：上下拖动图片可关闭预览
     */
    public GPreviewBuilder setDrag(boolean drag) {
        intent.putExtra(GPreviewActivity.Extra_Drag, drag);
        return this;
    }

    /**
     * Full screen is applied when the preview window is created, before its content is shown.
     */
    public GPreviewBuilder setFullscreen(boolean fullscreen) {
        intent.putExtra(GPreviewActivity.Extra_Fullscreen, fullscreen);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.Extra_Indicator, type.name());
        return this;
    }

    public void start() {
        if (activity == null) return;
        // 预览页用的加载器，没人登记时用CyZoomLoaderSimple
        if (ZoomMediaLoader.getInstance().getLoader() == null) {
            // Set once and then reused by later previews, because the loader registry keeps it
            // after this call.
            ZoomMediaLoader.getInstance().init(new CyZoomLoaderSimple());
        }
        activity.startActivity(intent);
        // The default window animation is turned off. The starting page's own zoom from the
        // thumbnail bounds serves as the entry effect.
        activity.overridePendingTransition(0, 0);
    }
}
