/*
 * Imitates the carousel with a plain ViewPager, a text strip of title and dots, and a fixed
 * three-second turn that runs only while the banner is started and attached to a window.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner (com.youth.banner, not served here): a picture carousel. After start() it
 * shows one page per item of setImages (each drawn by the ImageLoader), moves on every 3 seconds
 * while it has more than one page, and reports a tap as the page's 0-based position. A strip at
 * the bottom shows the page's title (when not empty) and, unless the style is 0, a dot per page.
 * setImages and setBannerTitles on a started banner swap the pages in place.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 3000;

    private final ViewPager pager;
    private final TextView title;
    private final TextView dots;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int style = 1;
    private boolean started;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Unlike the library's Banner, which adds a page at each end so that swiping loops,
            // this stub has exactly one page per item. Swipes stop at the first and last pages,
            // and autoplay jumps from the last page straight back to the first.
            return started ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), iv);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt whenever the pictures change
            return POSITION_NONE;
        }
    };

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (started && images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout strip = new LinearLayout(context);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        strip.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        strip.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        strip.addView(dots);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStrip();
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    /** 0 hides the dots; any other style shows them. */
    public Banner setBannerStyle(int style) {
        this.style = style;
        updateStrip();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        refresh();
        return this;
    }

    public Banner setBannerTitles(List<String> list) {
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
        updateStrip();
        return this;
    }

    /** Shows the pages and starts turning them. */
    public Banner start() {
        started = true;
        if (pager.getAdapter() == null) {
            pager.setAdapter(adapter);
        }
        refresh();
        schedule();
        return this;
    }

    private void refresh() {
        if (pager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        }
        updateStrip();
    }

    private void updateStrip() {
        int count = started ? images.size() : 0;
        int cur = pager.getCurrentItem();
        String t = cur < titles.size() && count > 0 ? titles.get(cur) : null;
        title.setText(t);
        title.setVisibility(TextUtils.isEmpty(t) ? INVISIBLE : VISIBLE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count && count > 1 && style != 0; i++) {
            sb.append(i == cur ? '●' : '○');
        }
        dots.setText(sb);
    }

    private void schedule() {
        removeCallbacks(autoPlay);
        if (started && isAttachedToWindow()) {
            postDelayed(autoPlay, DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
