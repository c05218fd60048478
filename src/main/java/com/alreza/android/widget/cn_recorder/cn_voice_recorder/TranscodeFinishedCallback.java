/*
 * Receives the converted audio file and the recording length in milliseconds.
 */
package com.alreza.android.widget.cn_recorder.cn_voice_recorder;

import java.io.File;

public interface TranscodeFinishedCallback {
    public void onTranscodeFinish(File transcodeFile, long timeInMS);
}
