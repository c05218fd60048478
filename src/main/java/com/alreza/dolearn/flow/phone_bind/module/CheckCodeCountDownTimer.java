/*
 * Countdown that greys out a get-code TextView and makes it unclickable. It shows the remaining
 * seconds on each tick and restores the gold, clickable label when time runs out.
 */
package com.alreza.dolearn.flow.phone_bind.module;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CheckCodeCountDownTimer extends CountDownTimer {

    /**
     * Held weakly so a running timer does not keep the view alive; once the view is cleared, the
     * next callback cancels the countdown.
     */
    WeakReference<TextView> mTextView;

    public CheckCodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = new WeakReference<>(textView);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView.get() == null) {
            cancel();
            return;
        }

        mTextView.get().setTextColor(0xFF999999);
        mTextView.get().setClickable(false);
        // Seconds are truncated, so 59999 ms left shows 59.
        mTextView.get().setText(String.format("重新获取(%ds)", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        if (mTextView.get() == null) {
            cancel();
            return;
        }

        mTextView.get().setTextColor(0xFFD3AE79);
        mTextView.get().setClickable(true);
        mTextView.get().setText("获取验证码");
    }

}
