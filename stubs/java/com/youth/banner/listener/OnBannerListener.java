package com.youth.banner.listener;

/**
 * Stand-in for Banner's click listener (com.youth.banner, not served here). position is the
 * 0-based index into the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
