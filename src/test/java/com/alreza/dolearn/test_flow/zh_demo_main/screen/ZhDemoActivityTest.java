/*
 * Opens the demo screen and walks its three tabs in order, checking the title and which fragment
 * is visible after each tab bar click. On the first tab, one row opens a dialog whose confirm
 * button shows a toast, and another row shows a loading dialog. On the second tab, a picked PNG is
 * uploaded, then the pickers are opened again without a pick. On the third tab, a list of 999
 * items is bound.
 */
package com.alreza.dolearn.test_flow.zh_demo_main.screen;

import com.alreza.dolearn.UiKit;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ZhDemo tabs, its dialog, loading, upload and long list. */
@RunWith(RobolectricTestRunner.class)
public class ZhDemoActivityTest {

    /**
     * Matches the exact text among the dialog's touchable views and returns the first Button
     * found. It fails the test with an AssertionError when none matches.
     */
    private static Button button(Dialog dialog, String text) {
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void tabsDialogLoadingUploadAndLongList() throws Exception {
        AppDriver.signIn("guardian-1001");
        ZhDemoActivity demo = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ZhDemoActivity.class));
        TextView title = demo.findViewById(R.id.toolbarTitle);
        Fragment[] tabs = {demo.getSupportFragmentManager().findFragmentById(R.id.fragment_demo1),
                demo.getSupportFragmentManager().findFragmentById(R.id.fragment_demo2),
                demo.getSupportFragmentManager().findFragmentById(R.id.fragment_demo3)};
        assertEquals("消息", title.getText().toString());
        // The three fragments are looked up once and reused. Visibility is what each tab click
        // changes.
        assertTrue(tabs[0].isVisible() && !tabs[1].isVisible() && !tabs[2].isVisible());

        RecyclerView list1 = tabs[0].getView().findViewById(R.id.recyclerView);
        list1.getChildAt(0).performClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertEquals("确定", UiKit.toast());
        list1.getChildAt(1).performClick();
        // After 100 ms the latest dialog must be showing a view with the text "loading". It is
        // cancelled before the tabs are switched.
        AppDriver.settle(100);
        Dialog loading = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        loading.getWindow().getDecorView().findViewsWithText(found, "loading", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(loading.isShowing() && !found.isEmpty());
        loading.cancel();

        ViewGroup tabbar = demo.findViewById(R.id.tabbar);
        tabbar.getChildAt(1).performClick();
        AppDriver.settle(100);
        assertEquals("通讯录", title.getText().toString());
        assertTrue(!tabs[0].isVisible() && tabs[1].isVisible());
        // A 30x30 PNG is written to a temp file and queued as the next pick before the upload
        // click.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Matisse.pickNext(png.getPath());
        tabs[1].getView().findViewById(R.id.uploadFileBtn).performClick();
        // The upload success toast is polled for up to 20000 ms.
        assertTrue(AppDriver.waitFor(() -> "图片上传成功".equals(UiKit.toast()), 20000));
        // the pickers left without a pick: nothing is uploaded
        tabs[1].getView().findViewById(R.id.uploadFileBtn).performClick();
        tabs[1].getView().findViewById(R.id.uploadVideoBtn).performClick();
        AppDriver.settle(1000);
        // After a second the last toast must still be the earlier success text.
        assertEquals("图片上传成功", UiKit.toast());

        tabbar.getChildAt(2).performClick();
        AppDriver.settle(100);
        assertEquals("我的", title.getText().toString());
        RecyclerView list3 = tabs[2].getView().findViewById(R.id.recyclerView);
        // All 999 items are in the adapter, but only the row at child index 0 is read, and its
        // text must be item 0.
        assertEquals(999, list3.getAdapter().getItemCount());
        assertEquals("对话框组件 0", ((TextView) list3.getChildAt(0).findViewById(R.id.tv_demo)).getText().toString());
        assertFalse(tabs[1].isVisible());
    }
}
