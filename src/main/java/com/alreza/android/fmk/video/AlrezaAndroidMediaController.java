/*
 * Adds a text button labelled 全屏 to the ijk controller bar and keeps one flag, fullScreen, that
 * decides whether that button shows. setAnchorView builds the button once and re-attaches it after
 * each rebuild of the bar. A click goes through toggleFullScreen to the FullScreenNotifier, and a
 * non-null answer sets the flag and hides the button. Nothing but notifyRestoreOK clears the flag,
 * so the page must call it after leaving full screen. A notifier has to be set first, or clicks
 * are ignored.
 */
package com.alreza.android.fmk.video;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import tv.danmaku.ijk.media.example.widget.media.AndroidMediaController;

/**
 * 在ijk示例控制条上加一个“全屏”按钮：点了交给FullScreenNotifier由页面切到全屏，
 * 全屏期间按钮隐藏；页面退出全屏后调用notifyRestoreOK恢复按钮。
 */
public class AlrezaAndroidMediaController extends AndroidMediaController {
    /**
     * Set by the page; while it is null, clicks do nothing.
     */
    private FullScreenNotifier fullScreenNotifier;
    private TextView fullScreenBtn;
    private boolean fullScreen = false;

    public AlrezaAndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public void setFullScreenNotifier(FullScreenNotifier notifier) {
        this.fullScreenNotifier = notifier;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // MediaController在setAnchorView时清空并重建自己的子View，按钮每次都要重新放上
        if (fullScreenBtn == null) {
            fullScreenBtn = new TextView(getContext());
            fullScreenBtn.setText("全屏");
            fullScreenBtn.setTextColor(Color.WHITE);
            fullScreenBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 8 dp converted to pixels for the current screen, e.g. 24 px at density 3.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            fullScreenBtn.setPadding(pad, pad, pad, pad);
            fullScreenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullScreen();
                }
            });
        }
        // addView throws if the view already has a parent, so the button is added again only after
        // a rebuild has detached it.
        if (fullScreenBtn.getParent() == null) {
            addView(fullScreenBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // Reapplies the flag, so a rebuild during full screen keeps the button hidden.
        fullScreenBtn.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    private void toggleFullScreen() {
        // Only enters full screen; leaving it is done by notifyRestoreOK, not by a second click.
        if (fullScreen || fullScreenNotifier == null) return;
        FullScreenToggleResult result = fullScreenNotifier.notifyOutter(true);
        Logger.w("full screen toggled, result=%s", result == null ? "null" : String.valueOf(result.code));
        // A null answer leaves the flag false and the button visible, so the user can click again.
        if (result != null) {
            fullScreen = true;
            if (fullScreenBtn != null) fullScreenBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 页面已退出全屏
     */
    public void notifyRestoreOK() {
        fullScreen = false;
        if (fullScreenBtn != null) fullScreenBtn.setVisibility(View.VISIBLE);
    }
}
