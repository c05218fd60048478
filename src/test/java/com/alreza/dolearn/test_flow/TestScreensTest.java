/*
 * Builds the developer panel fresh before each test and opens its test screens by button id,
 * checking video players, a recorder, a JS bridge page and a remote page. setUp registers a media
 * info provider that records every data source any player opens in the opened list, then returns a
 * clip for it. The tests therefore read the last entry of that list to see what a player was asked
 * to play.
 */
package com.alreza.dolearn.test_flow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alreza.android.jsbridge.CnBridgeWebView;
import com.alreza.android.widget.cn_recorder.cn_video_recorder.VideoRecorderMainActivity;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.developer.screen.DeveloperActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealListTestActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealMainTest;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeRemote0Activity;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeSimpleActivity;
import com.alreza.dolearn.test_flow.zr_test_video_player.SimpleVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test screens the developer panel opens. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /** What the players asked the platform media player to open (Robolectric plays no media). */
    private final List<DataSource> opened = new ArrayList<>();
    private DeveloperActivity developer;

    @Before
    public void setUp() {
        AppDriver.backend();
        // The provider is registered before the panel is built so that it sees every player
        // started afterwards. The list keeps sources in the order they were opened, across all
        // players in the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            opened.add(ds);
            return AppDriver.clip(ds);
        });
        developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    /**
     * The cast to T is unchecked. Assigning the result to the wrong activity type fails with a
     * ClassCastException at the call site.
     */
    private <T extends android.app.Activity> T openFrom(int buttonId) {
        developer.findViewById(buttonId).performClick();
        return AppDriver.next(developer, 3000);
    }

    @Test
    public void playersPlayTheSampleVideoAndTheTappedOne() {
        String demo = developer.getString(R.string.demo_video_url);

        SimpleVideoPlayerActivity simple = openFrom(R.id.testSimpleVideaPlayer);
        tv.danmaku.ijk.media.example.widget.media.IjkVideoView ijk = simple.findViewById(R.id.player_view);
        assertTrue(AppDriver.waitFor(ijk::isPlaying, 3000));
        assertEquals(DataSource.toDataSource(demo), opened.get(opened.size() - 1));
        // Toggling pauses at once, so isPlaying is checked without waiting, and the button label
        // switches to the play text.
        simple.findViewById(R.id.togglePlay).performClick();
        assertFalse(ijk.isPlaying());
        assertEquals("播放", ((TextView) simple.findViewById(R.id.togglePlay)).getText().toString());

        OatmealMainTest single = openFrom(R.id.oatmealPlayer);
        com.leo.player.media.videoview.IjkVideoView leo = single.findViewById(R.id.player_view);
        assertTrue(AppDriver.waitFor(leo::isPlaying, 3000));
        assertEquals(DataSource.toDataSource(demo), opened.get(opened.size() - 1));

        OatmealListTestActivity list = openFrom(R.id.oatmealPlayerList);
        RecyclerView rows = list.findViewById(R.id.videoList);
        // The list must have one row per URL in the resource array. Tapping row 1 must play
        // urls[1] and move the playing tag from row 0 to row 1.
        String[] urls = list.getResources().getStringArray(R.array.demo_video_urls);
        assertEquals(urls.length, rows.getAdapter().getItemCount());
        // Rows exist as child views only after layout, so the test waits for at least two before
        // clicking the second.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() >= 2, 3000));
        rows.getChildAt(1).performClick();
        com.leo.player.media.videoview.IjkVideoView listPlayer = list.findViewById(R.id.player_view);
        assertTrue(AppDriver.waitFor(listPlayer::isPlaying, 3000));
        assertEquals(DataSource.toDataSource(urls[1]), opened.get(opened.size() - 1));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.playingTag).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.playingTag).getVisibility());
    }

    @Test
    public void recorderRecordsIntoAFileAndShowsIt() {
        VideoRecorderMainActivity recorder = openFrom(R.id.videoRecorderBaseDemo);
        TextView button = recorder.findViewById(R.id.recordBtn);
        TextView result = recorder.findViewById(R.id.recordResult);
        button.performClick();
        assertEquals("停止录制", button.getText().toString());
        AppDriver.settle(100);
        button.performClick();
        assertEquals("开始录制", button.getText().toString());
        // The first line of the result text is the recorded file's path. After about 100 ms of
        // recording, that file must be an .mp4 and must not be empty.
        File file = new File(result.getText().toString().split("\n")[0]);
        assertTrue(file.getName().endsWith(".mp4"));
        assertTrue(file.length() > 0);
    }

    @Test
    public void jsBridgeAnswersLogPrintAndPostJson() throws Exception {
        AppDriver.signIn("guardian-1001");
        TestJsBridgeSimpleActivity page = openFrom(R.id.jsBridgeSimple);
        CnBridgeWebView web = page.findViewById(R.id.bridgeWebView);
        assertEquals("file:///android_asset/jsbridge/simple.html", shadowOf(web).getLastLoadedUrl());
        // The native side is the object the page's JavaScript calls through the interface
        // registered under NATIVE_NAME. Calling it directly plays the page's part.
        CnBridgeWebView.NativeSide nativeSide =
                (CnBridgeWebView.NativeSide) shadowOf(web).getJavascriptInterface(CnBridgeWebView.NATIVE_NAME);

        // The third argument is the callback id. The answer arrives as evaluated JavaScript that
        // names that id, so the test waits until the last evaluated script contains it.
        nativeSide.callHandler("LogPrint", "{\"lv\":\"w\",\"msg\":\"hi\"}", "cb1");
        assertTrue(AppDriver.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cb1\""), 3000));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("LogPrintNesp"));

        // reqJson is itself a JSON string, hence the double escaping. The reply must carry a
        // ResPropResp with a lenInSec field.
        nativeSide.callHandler("PostJson", "{\"reqJson\":\"{\\\"msgType\\\":\\\"ResPropReq\\\",\\\"rids\\\":[21335]}\"}", "cb2");
        assertTrue(AppDriver.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cb2\""), 5000));
        // The wait above matched cb2, so this script is the PostJson answer and not the earlier
        // LogPrint one.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js.contains("PostJsonNesp") && js.contains("ResPropResp") && js.contains("lenInSec"));
    }

    @Test
    public void remoteJsBridgePageComesFromTheStandIn() throws Exception {
        TestJsBridgeRemote0Activity page = openFrom(R.id.removeJsb);
        String url = shadowOf((CnBridgeWebView) page.findViewById(R.id.bridgeWebView)).getLastLoadedUrl();
        // The loaded URL is fetched with a plain HTTP connection. A 200 response and a body
        // containing the PostJson call show it is the bridge page.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("CnBridge.callHandler('PostJson'"));
    }
}
