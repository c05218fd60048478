/*
 * Notified with the video widget once its video is ready.
 */
package com.alreza.android.widget.cn_res_load;

import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;

public interface VideoReadyCallback {
    void onReady(CnVideo video);
}
