/*
 * Swipeable preview screen for a list of image or video items, one GPreviewFragment per page. Its
 * settings arrive as Intent extras written by GPreviewBuilder: items, start page, tap-to-close,
 * drag-to-close, full screen and indicator type. The starting page is clamped into range, and only
 * that page is asked to zoom in on a fresh launch. A page listener keeps either a dot row or a
 * "current/total" label in step. Fragments call setBackgroundAlpha while dragging, and the image
 * loader's memory is cleared once the screen is really finishing.
 */
package com.alreza.android.widget.image_preview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.android.widget.image_preview.enitity.IThumbViewInfo;
import com.alreza.android.widget.image_preview.loader.IZoomMediaLoader;
import com.alreza.android.widget.image_preview.loader.ZoomMediaLoader;

import java.util.ArrayList;

/**
 * 图片/视频预览页：左右翻页，每页一个GPreviewFragment；底部圆点或“当前/总数”指示。
 * 由GPreviewBuilder打开。
 */
public class GPreviewActivity extends AppCompatActivity {
    /**
     * Keys shared with GPreviewBuilder, which writes these extras. Renaming one side silently
     * falls back to defaults.
     */
    static final String Extra_Items = "imagePaths";
    static final String Extra_Position = "position";
    static final String Extra_SingleFling = "isSingleFling";
    static final String Extra_Drag = "isDrag";
    static final String Extra_Fullscreen = "isFullscreen";
    static final String Extra_Indicator = "type";

    private ArrayList<IThumbViewInfo> items;
    private LinearLayout dots;
    private TextView numberTv;
    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window is full-screen before any content is drawn.
        if (getIntent().getBooleanExtra(Extra_Fullscreen, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra(Extra_Items);
        if (items == null) items = new ArrayList<>();
        // Clamps the start page: 5 items with position 9 gives 4, a negative position gives 0, and
        // an empty list gives max(0, -1) = 0.
        final int start = Math.max(0, Math.min(getIntent().getIntExtra(Extra_Position, 0), items.size() - 1));
        final boolean singleFling = getIntent().getBooleanExtra(Extra_SingleFling, false);
        final boolean drag = getIntent().getBooleanExtra(Extra_Drag, false);

        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // FragmentStatePagerAdapter places its pages in the container with this id, so the
        // code-built pager needs one that is unique.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // animIn is true only for the starting page and only on a fresh launch, so pages
                // restored later or swiped to appear without zooming.
                return GPreviewFragment.newInstance(items.get(position),
                        savedInstanceState == null && position == start, singleFling, drag);
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });

        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ilp.bottomMargin = dp(24);
        // The indicator type is compared by enum name. A missing or unknown value falls back to
        // dots.
        if (GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(Extra_Indicator))) {
            numberTv = new TextView(this);
            numberTv.setTextColor(Color.WHITE);
            numberTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(numberTv, ilp);
        } else {
            dots = new LinearLayout(this);
            for (int i = 0; i < items.size(); i++) {
                View dot = new View(this);
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(Color.WHITE);
                dot.setBackground(d);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(7), dp(7));
                dlp.leftMargin = dlp.rightMargin = dp(4);
                dots.addView(dot, dlp);
            }
            root.addView(dots, ilp);
        }
        // 只有一项时不显示指示
        if (items.size() <= 1) {
            if (numberTv != null) numberTv.setVisibility(View.GONE);
            if (dots != null) dots.setVisibility(View.GONE);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Jumps to the starting page without animation. showIndicator is called directly because
        // onPageSelected may not fire when the page does not change, for example at 0.
        pager.setCurrentItem(start, false);
        showIndicator(start);
    }

    private void showIndicator(int position) {
        if (numberTv != null) {
            numberTv.setText((position + 1) + "/" + items.size());
        }
        if (dots != null) {
            for (int i = 0; i < dots.getChildCount(); i++) {
                // The selected dot is fully opaque and the rest are at 40%. Positions past the
                // number of dots leave every dot dimmed.
                dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
            }
        }
    }

    /**
     * 拖动时随距离调淡背景
     */
    void setBackgroundAlpha(float alpha) {
        // Alpha is clamped to 0..1 and then scaled: 0.5 gives 127, while -0.2 or 1.3 give 0 or
        // 255. mutate keeps the change on this view's background.
        root.getBackground().mutate().setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
    }

    @Override
    public void finish() {
        super.finish();
        // Every close fades out, including closes started by the fragments' tap or drag handlers.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        // Memory is cleared only when the screen is really finishing, not when it is recreated on
        // a configuration change.
        if (loader != null && isFinishing()) loader.clearMemory(getApplicationContext());
        super.onDestroy();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
