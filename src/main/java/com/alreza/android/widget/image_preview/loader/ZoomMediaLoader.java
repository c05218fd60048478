/*
 * Keeps one process-wide IZoomMediaLoader that callers set with init and read with getLoader on
 * the shared instance.
 */
package com.alreza.android.widget.image_preview.loader;

/**
 * 预览页使用的图片加载器的登记处
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader instance = new ZoomMediaLoader();
    /**
     * Volatile so a loader set on one thread is seen by others; it stays null until init is
     * called.
     */
    private volatile IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return instance;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
