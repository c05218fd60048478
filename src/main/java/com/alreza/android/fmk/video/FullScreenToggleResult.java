/*
 * Page's answer to a full-screen request; the controller only logs its code.
 */
package com.alreza.android.fmk.video;

/**
 * 外部处理全屏切换的结果；null表示外部未处理
 */
public class FullScreenToggleResult {
    public int code;

    public FullScreenToggleResult() {
    }
}
