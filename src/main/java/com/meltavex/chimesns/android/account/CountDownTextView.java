/*
 * Runs one CountDownTimer at a time. start() replaces any running timer. stop() restores the saved
 * text and re-enables the view, either when the count finishes or when the view leaves its window.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Send code" text button. start() disables it and counts down the seconds left, e.g. "59s";
 * when the count ends the original text comes back and the button can be tapped again.
 */
public class CountDownTextView extends TextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CharSequence mOriginalText;
    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            // The text is saved only when no timer runs, so a restart during the count keeps the
            // real label and not something like "42s".
            mOriginalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 58,400 ms left gives (58,400 + 999) / 1000 = 59,
                // shown as "59s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        mTimer.start();
    }

    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mOriginalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer from setting text on a view that is no longer in a
        // window.
        stop();
    }
}
