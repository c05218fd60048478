/*
 * Notified with the voice widget once its voice clip is ready.
 */
package com.alreza.android.widget.cn_res_load;

import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;

public interface VoiceReadyCallback {
    void onReady(CnVoice voice);
}
