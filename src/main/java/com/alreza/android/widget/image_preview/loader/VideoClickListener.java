/*
 * Called with a video's URL when playback of that video is requested.
 */
package com.alreza.android.widget.image_preview.loader;

public interface VideoClickListener {

    void onPlayerVideo(String videoUrl);
}
