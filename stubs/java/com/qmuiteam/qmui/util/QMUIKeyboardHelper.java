package com.qmuiteam.qmui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Stand-in for QMUI's QMUIKeyboardHelper: focuses an EditText and asks the input method to show
 * the soft keyboard for it, at once or shortly after (so a dialog that is just being shown has
 * its window first).
 */
public class QMUIKeyboardHelper {

    private static final int SHOW_DELAY_MS = 200;

    public static void showKeyboard(final EditText editText, boolean delay) {
        if (editText == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        if (delay) {
            editText.postDelayed(show, SHOW_DELAY_MS);
        } else {
            show.run();
        }
    }
}
