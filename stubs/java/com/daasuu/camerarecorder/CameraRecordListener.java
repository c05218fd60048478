package com.daasuu.camerarecorder;

/**
 * Stand-in for the CameraRecorder library (camera device): what a recording reports back.
 * Called on the thread that called start/stop.
 */
public interface CameraRecordListener {
    void onRecordStart();

    void onRecordComplete();

    void onError(Exception exception);
}
