package com.daasuu.camerarecorder;

import android.graphics.Color;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the CameraRecorder library (camera device). There is no camera here: the preview
 * shows a plain colour (dark when idle, red while recording) and a recording is a small file written
 * to the given path: a header line, the start time, then the stop time and length in ms.
 */
public class CameraRecorder {
    private static final int IDLE_COLOR = Color.rgb(0x33, 0x33, 0x33);
    private static final int RECORDING_COLOR = Color.rgb(0xC6, 0x28, 0x28);

    private final View preview;
    private final CameraRecordListener listener;
    private FileOutputStream out;
    private long startedAt;

    CameraRecorder(View preview, CameraRecordListener listener) {
        this.preview = preview;
        this.listener = listener;
        preview.setBackgroundColor(IDLE_COLOR);
    }

    public boolean isStarted() {
        return out != null;
    }

    public void start(String filePath) {
        if (out != null) {
            return;
        }
        try {
            out = new FileOutputStream(filePath);
            startedAt = System.currentTimeMillis();
            out.write(("camera-recorder stand-in\nstart=" + startedAt + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            closeQuietly();
            if (listener != null) listener.onError(e);
            return;
        }
        preview.setBackgroundColor(RECORDING_COLOR);
        if (listener != null) listener.onRecordStart();
    }

    public void stop() {
        if (out == null) {
            return;
        }
        long stoppedAt = System.currentTimeMillis();
        try {
            out.write(("stop=" + stoppedAt + "\nms=" + (stoppedAt - startedAt) + "\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            out = null;
        } catch (IOException e) {
            closeQuietly();
            preview.setBackgroundColor(IDLE_COLOR);
            if (listener != null) listener.onError(e);
            return;
        }
        preview.setBackgroundColor(IDLE_COLOR);
        if (listener != null) listener.onRecordComplete();
    }

    /** Stops an unfinished recording without reporting it. */
    public void release() {
        closeQuietly();
    }

    private void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
