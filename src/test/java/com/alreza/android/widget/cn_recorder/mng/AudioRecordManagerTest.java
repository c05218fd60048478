package com.alreza.android.widget.cn_recorder.mng;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice recorder dialog rests on these: a too-short take is dropped with the short tip, a take
 * ends in onFinish with a file that exists (it is converted and uploaded next), and the maximum
 * length ends a take by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {
    private final List<String> events = new ArrayList<>();

    private void record(AudioRecordManager m, long ms, boolean stop) {
        m.startRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (stop) m.stopRecord();
    }

    @Test
    public void shortTakeDroppedTakeFinishesWithFileMaxLengthStopsIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        AudioRecordManager m = AudioRecordManager.getInstance(ctx);
        m.setAudioSavePath(new File(ctx.getCacheDir(), "voice").getPath());
        m.setMaxVoiceDuration(3);
        m.setAudioRecordListener(new IAudioRecordListener() {
            public void initTipView() { }
            public void setTimeoutTipView(int counter) { }
            public void setRecordingTipView() { }
            public void setAudioShortTipView() { events.add("short"); }
            public void setCancelTipView() { }
            public void destroyTipView() { }
            public void onStartRecord() { }
            public void onFinish(Uri audioPath, int duration) {
                events.add("finish " + duration + " " + new File(audioPath.getPath()).exists());
            }
            public void onAudioDBChanged(int db) { }
        });

        record(m, 400, true);
        record(m, 1600, true);
        record(m, 4000, false);
        assertEquals("[short, finish 2 true, finish 3 true]", events.toString());
        assertTrue(m.getAudioTimeLength() >= 3000);
    }
}
