package com.daasuu.camerarecorder;

import android.view.View;

/**
 * Stand-in for the CameraRecorder library (camera device): builds a recorder for a preview view.
 */
public class CameraRecorderBuilder {
    private final View preview;
    private CameraRecordListener listener;

    public CameraRecorderBuilder(View preview) {
        this.preview = preview;
    }

    public CameraRecorderBuilder cameraRecordListener(CameraRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public CameraRecorder build() {
        return new CameraRecorder(preview, listener);
    }
}
