/*
 * Robolectric tests that open the image, video and voice demo screens and wait for each widget to
 * finish loading its resource. They then drive taps and check what results: the image preview page
 * and its bitmap, video dialogs, one voice clip playing at a time, and the recorder's states and
 * mp3 result. Two more tests check text size on an xhdpi screen and that a late load answer keeps
 * a voice clip's URL. Every test relies on setUp running before the screen is opened, because the
 * screens start loading when opened.
 */
package com.alreza.dolearn.test_flow.zr_helloworld.screen;

import com.alreza.dolearn.UiKit;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.CnVoiceRecorder;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.android.widget.image_preview.CyZoomLoaderSimple;
import com.alreza.android.widget.image_preview.GPreviewActivity;
import com.alreza.android.widget.image_preview.loader.ZoomMediaLoader;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import me.jessyan.autosize.utils.AutoSizeUtils;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CnImage, CnVideo and CnVoice demos against the backend stand-in's resources. */
@RunWith(RobolectricTestRunner.class)
public class ZrDemoTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test, so the backend and the media player's clip lookup are
        // in place before any screen begins loading.
        AppDriver.backend();
        // the device's media player knows a clip only when the stand-in serves it
        ShadowMediaPlayer.setMediaInfoProvider(AppDriver::clip);
    }

    /**
     * The cast is unchecked because of erasure, so passing a class other than the one the intent
     * actually starts fails with ClassCastException where the result is assigned, not here.
     */
    private static <T> T open(Class<T> screen) {
        return (T) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void cnImageLoadsAndOpensThePreviewAtTheTappedImage() {
        ZrDemoCnImage demo = open(ZrDemoCnImage.class);
        CnImage picSB = demo.findViewById(R.id.picSB);
        TextView picAResProp = demo.findViewById(R.id.picAResProp);
        // Both conditions are needed: the property JSON naming rid 132 and a non-null image URL;
        // tapping before the URL is set would give the preview nothing to show.
        assertTrue(AppDriver.waitFor(() -> picAResProp.getText().toString().contains("\"rid\":\"132\"")
                && picSB.getImgeUrl() != null, 10000));

        // The tap goes to the inner view with id base, not to the CnImage itself.
        picSB.findViewById(R.id.base).performClick();
        // Robolectric only records the started intent, so the preview is opened by hand two lines
        // below.
        Intent started = shadowOf(demo).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity preview = AppDriver.open(started);
        // The preview draws through the loader held by the ZoomMediaLoader singleton, which must
        // be a CyZoomLoaderSimple here.
        assertTrue(ZoomMediaLoader.getInstance().getLoader() instanceof CyZoomLoaderSimple);
        // the page shown is the tapped one (25528, 800x450), drawn by the loader once fetched
        Fragment page = preview.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getUserVisibleHint()).findFirst().get();
        // The page layout is read by position: child 0 must be the ImageView and child 1 the
        // ProgressBar, or these casts fail.
        ViewGroup root = (ViewGroup) page.getView();
        ImageView image = (ImageView) root.getChildAt(0);
        ProgressBar loading = (ProgressBar) root.getChildAt(1);
        // The drawable is read only after the progress bar is gone, the sign that the fetched
        // image was set.
        assertTrue(AppDriver.waitFor(() -> loading.getVisibility() == View.GONE, 10000));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Checks the ratio, not the size: 800/450 is about 1.778, so a scaled 400x225 bitmap
        // passes while 1.6 (for example 800x500) fails the 0.05 tolerance.
        assertEquals(800f / 450f, shown.getWidth() / (float) shown.getHeight(), 0.05f);
    }

    @Test
    public void cnVideoPlaysTheTappedVideoInOnePlayer() {
        ZrDemoCnVideo demo = open(ZrDemoCnVideo.class);
        CnVideo videoA = demo.findViewById(R.id.videoA);
        CnVideo videoB = demo.findViewById(R.id.videoB);
        assertTrue(AppDriver.waitFor(() -> videoA.isJobsDone() && videoB.isJobsDone(), 10000));

        videoA.performClick();
        // getLatestDialog returns the most recently created dialog, here the player opened by the
        // tap.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CnVideoPlayer && first.isShowing());
        IjkVideoView player = first.findViewById(R.id.player_view);
        assertTrue(AppDriver.waitFor(player::isPlaying, 5000));
        // The 30000 ms duration comes from the clip info registered in setUp through
        // AppDriver::clip.
        assertEquals(30000, player.getDuration());

        videoB.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // A second tap creates a new dialog and closes the first, so only one player is ever
        // showing.
        assertTrue(second != first && second.isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void cnVoicePlaysOneClipAtATimeAndRecordsToMp3() {
        ZrDemoCnVoice demo = open(ZrDemoCnVoice.class);
        CnVoice voiceA = demo.findViewById(R.id.voiceA);
        CnVoice voiceC = demo.findViewById(R.id.voiceC);
        assertTrue(AppDriver.waitFor(() -> voiceA.getVoiceUrl() != null && voiceC.getVoiceUrl() != null, 10000));

        voiceA.performClick();
        assertTrue(voiceA.isPlaying());
        // Tapping C while A plays must stop A, and tapping C again toggles C off.
        voiceC.performClick();
        assertTrue(voiceC.isPlaying());
        assertFalse(voiceA.isPlaying());
        voiceC.performClick();
        assertFalse(voiceC.isPlaying());

        demo.findViewById(R.id.voiceRecordBtn).performClick();
        CnVoiceRecorder recorder = (CnVoiceRecorder) ShadowDialog.getLatestDialog();
        View bigBtn = recorder.findViewById(R.id.bigBtnImg);
        // stopped at once: too short, nothing kept
        bigBtn.performClick();
        bigBtn.performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.tooShortTips).getVisibility());

        // Advancing the main looper by 2 s lets tasks posted by the rejected attempt run before
        // the next start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bigBtn.performClick();
        // Recording spans exactly 3 s of looper time, which is why the finished text must read
        // "3".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        bigBtn.performClick();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.finishTips).getVisibility());
        assertEquals("3", ((TextView) recorder.findViewById(R.id.finishedInSecText)).getText().toString());
        // The third click after finishing triggers the mp3 conversion, whose success toast carries
        // the file path after the prefix.
        bigBtn.performClick();
        assertTrue(AppDriver.waitFor(() -> String.valueOf(UiKit.toast()).startsWith("mp3转码成功："), 5000));
        // The path is whatever follows the success prefix in the toast text.
        File mp3 = new File(UiKit.toast().substring("mp3转码成功：".length()));
        assertTrue(mp3.getName().endsWith(".mp3") && mp3.isFile());
        assertFalse(recorder.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tagTextKeepsItsPixelSizeOnADenseScreen() {
        // mm2px is computed once from the video screen and reused for the voice screen, so both
        // widgets' timeLen text must match the same pixel size within 0.5 px.
        ZrDemoCnVideo video = open(ZrDemoCnVideo.class);
        float tag = AutoSizeUtils.mm2px(video, 28);
        assertEquals(tag, ((TextView) video.findViewById(R.id.videoA).findViewById(R.id.timeLen)).getTextSize(), 0.5f);
        ZrDemoCnVoice voice = open(ZrDemoCnVoice.class);
        assertEquals(tag, ((TextView) voice.findViewById(R.id.voiceA).findViewById(R.id.timeLen)).getTextSize(), 0.5f);
    }

    @Test
    public void cnVoiceKeepsItsClipWhenAnEarlierLoadAnswersLate() {
        ZrDemoCnVoice demo = open(ZrDemoCnVoice.class);
        CnVoice voiceC = demo.findViewById(R.id.voiceC);
        assertTrue(AppDriver.waitFor(() -> voiceC.getVoiceUrl() != null, 10000));
        String url = voiceC.getVoiceUrl();
        // as a reused row does: 253 is asked of the stand-in, 20220 comes at once from storage
        voiceC.load(253L);
        voiceC.load(20220L);
        assertTrue(AppDriver.waitFor(() -> voiceC.getResPropJson().contains("\"rid\":\"253\""), 5000));
        // The late answer for 253 updates the property JSON but must leave the URL read before
        // both loads unchanged.
        assertEquals(url, voiceC.getVoiceUrl());
    }
}
