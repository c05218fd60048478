/*
 * One page of the preview pager: shows one item's image through the registered IZoomMediaLoader,
 * with a spinner until the loader calls back. It receives its item and flags through arguments
 * from newInstance, and adds a play button for items with a video address. Tap-to-close or
 * drag-to-close is attached to the image when those flags are set. On a fresh launch the starting
 * page scales and moves in from the thumbnail's screen rectangle. The loader reports back through
 * the MySimpleTarget methods, and onStop passes this fragment to the loader.
 */
package com.alreza.android.widget.image_preview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alreza.android.widget.image_preview.enitity.IThumbViewInfo;
import com.alreza.android.widget.image_preview.loader.IZoomMediaLoader;
import com.alreza.android.widget.image_preview.loader.MySimpleTarget;
import com.alreza.android.widget.image_preview.loader.VideoClickListener;
import com.alreza.android.widget.image_preview.loader.ZoomMediaLoader;
import com.alreza.dolearn.R;

/**
 * 预览页里的一页：用登记的IZoomMediaLoader加载图片，加载中转圈，失败显示失败图。
 * 有视频地址的项显示播放按钮，点了交给VideoClickListener（默认打开GPVideoPlayerActivity）。
 * 首次打开的那页从缩略图位置（getBounds）放大进入。
 */
public class GPreviewFragment extends Fragment implements MySimpleTarget {
    private static final String Arg_Item = "item";
    private static final String Arg_AnimIn = "animIn";
    private static final String Arg_SingleFling = "singleFling";
    private static final String Arg_Drag = "drag";

    private IThumbViewInfo item;
    private ImageView imageView;
    private ProgressBar loading;
    /**
     * Default video action. It uses getActivity as the context, so the player opens on top of the
     * preview.
     */
    private VideoClickListener videoClickListener = new VideoClickListener() {
        @Override
        public void onPlayerVideo(String videoUrl) {
            GPVideoPlayerActivity.startActivity(getActivity(), videoUrl);
        }
    };

    /**
     * Everything travels in the arguments Bundle, so a recreated fragment rebuilds the same page.
     */
    static GPreviewFragment newInstance(IThumbViewInfo item, boolean animIn, boolean singleFling, boolean drag) {
        Bundle args = new Bundle();
        args.putParcelable(Arg_Item, item);
        args.putBoolean(Arg_AnimIn, animIn);
        args.putBoolean(Arg_SingleFling, singleFling);
        args.putBoolean(Arg_Drag, drag);
        GPreviewFragment f = new GPreviewFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        item = args.getParcelable(Arg_Item);
        FrameLayout root = new FrameLayout(getContext());
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(getContext());
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Only a null video address hides the play button; an empty string still shows it.
        if (item.getVideoUrl() != null) {
            ImageView play = new ImageView(getContext());
            play.setImageResource(R.mipmap.video_play_ic);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoClickListener.onPlayerVideo(item.getVideoUrl());
                }
            });
            root.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Tap-to-close finishes the whole preview Activity, not just this page.
        if (args.getBoolean(Arg_SingleFling)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        if (args.getBoolean(Arg_Drag)) {
            imageView.setOnTouchListener(new DragToClose());
        }
        // Posted so that it runs after layout, when the image view has its size and screen
        // position. Pages restored from saved state skip the zoom.
        if (args.getBoolean(Arg_AnimIn) && savedInstanceState == null && item.getBounds() != null) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    zoomInFromBounds();
                }
            });
        }
        loadImage();
        return root;
    }

    private void loadImage() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        String url = item.getUrl();
        if (loader == null || url == null) {
            onLoadFailed(null);
            return;
        }
        // The query string is dropped and case ignored before checking the extension: "a.GIF?x=1"
        // becomes "a.gif" and goes to displayGifImage.
        String path = url.split("\\?")[0].toLowerCase();
        if (path.endsWith(".gif")) {
            loader.displayGifImage(this, url, imageView, this);
        } else {
            loader.displayImage(this, url, imageView, this);
        }
    }

    /**
     * 从缩略图所在的屏幕区域放大到全屏
     */
    private void zoomInFromBounds() {
        Rect b = item.getBounds();
        int[] loc = new int[2];
        imageView.getLocationOnScreen(loc);
        // If the view has not been laid out yet, or the thumbnail has no width, the image simply
        // appears without zooming.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0 || b.width() == 0) return;
        // With the pivot at the top-left corner, scale and translation map the view onto the
        // thumbnail exactly: a 270-wide thumbnail at left 100 over a 1080-wide view gives scaleX
        // 0.25 and translationX 100 minus the view's x, then both animate back over 250 ms.
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        imageView.setScaleX(b.width() / (float) imageView.getWidth());
        imageView.setScaleY(b.height() / (float) imageView.getHeight());
        imageView.setTranslationX(b.left - loc[0]);
        imageView.setTranslationY(b.top - loc[1]);
        imageView.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (loading != null) loading.setVisibility(View.GONE);
        if (imageView == null) return;
        // The loader's error image is used when it provides one, otherwise the built-in failure
        // image.
        if (errorDrawable != null) imageView.setImageDrawable(errorDrawable);
        else imageView.setImageResource(R.mipmap.img_load_fail);
    }

    @Override
    public void onResourceReady() {
        // Only hides the spinner; the loader is expected to have placed the image in the view
        // itself.
        if (loading != null) loading.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        // The loader receives this fragment, so it can act on the requests it started for this
        // page.
        if (loader != null) loader.onStop(this);
        super.onStop();
    }

    /**
     * 上下拖动图片，背景随之变淡；松手时拖过高度的1/6就关闭，否则弹回（几乎没动算单击）
     */
    private class DragToClose implements View.OnTouchListener {
        /**
         * Raw screen Y at touch-down. Screen coordinates are used because the view itself moves
         * while being dragged.
         */
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getRawY();
                    // Consuming ACTION_DOWN is required to receive the later move and up events.
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dy = e.getRawY() - downY;
                    imageView.setTranslationY(dy);
                    ((GPreviewActivity) getActivity()).setBackgroundAlpha(1f - Math.abs(dy) / v.getHeight());
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    float dy = e.getRawY() - downY;
                    // On an 1800 px view the close threshold is 300 px, in either direction.
                    if (Math.abs(dy) > v.getHeight() / 6f) {
                        getActivity().finish();
                    } else {
                        imageView.animate().translationY(0).setDuration(150).start();
                        ((GPreviewActivity) getActivity()).setBackgroundAlpha(1f);
                        // A release within 10 px counts as a tap. Because this listener consumes
                        // the touch, performClick is what lets the tap-to-close listener still
                        // run.
                        if (Math.abs(dy) < 10 && e.getActionMasked() == MotionEvent.ACTION_UP) v.performClick();
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
