/*
 * Callback the media controller uses to ask its page to change layout.
 */
package com.alreza.android.fmk.video;

/**
 * 播放控制条点了全屏时通知外部（页面）切换布局
 */
public interface FullScreenNotifier {
    FullScreenToggleResult notifyOutter(boolean fullScreen);
}
