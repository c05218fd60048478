package com.alreza.dolearn;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Small UI steps the screen tests share: toasts, dialog buttons and inputs, list rows. */
public class ScreenHelp {
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing this text in the latest dialog. */
    public static void tapInDialog(String text) {
        find(dialog().getWindow().getDecorView(), text, null).performClick();
        AppDriver.settle(300);
    }

    /** Whether the latest dialog shows this text. */
    public static boolean dialogShows(String text) {
        Dialog d = dialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text, null) != null;
    }

    /** Forgets the screens started so far (e.g. an implicit camera intent), so AppDriver.next sees only new ones. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The first EditText of the latest dialog. */
    public static EditText dialogInput() {
        return (EditText) find(dialog().getWindow().getDecorView(), null, EditText.class);
    }

    /** Row view at this adapter position, after laying the list out tall enough to hold it. */
    public static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a row of MineFragment (on the main screen) and returns the screen it opens. */
    public static <T extends Activity> T openFromMine(Activity main, int rowId) {
        main.findViewById(rowId).performClick();
        T next = AppDriver.next(main, 5000);
        AppDriver.settle(1000);
        return next;
    }

    private static View find(View v, String text, Class<?> type) {
        if (type != null ? type.isInstance(v)
                : v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
