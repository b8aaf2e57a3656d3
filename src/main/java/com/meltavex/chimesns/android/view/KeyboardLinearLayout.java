/*
 * A linear layout that infers soft keyboard show and hide from changes in its own height, stores
 * the difference in KeyboardUtil and notifies the registered listeners. A shrink of at least the
 * minimum keyboard height counts as show, a growth of that size counts as hide, and smaller
 * changes are ignored.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLinearLayout extends LinearLayout {

    private static final String TAG = "KeyboardLinearLayout";

    private int mThreshold;

    /**
     * Each listener is held once; adding one that is already present does nothing.
     */
    private List<OnKeyboardChangeListener> mListeners = new ArrayList<>();

    public KeyboardLinearLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mThreshold = getContext().getResources().getDimensionPixelOffset(R.dimen.min_keyboard_height);
    }

    public void addOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listeners, the keyboard height is not recorded in KeyboardUtil either.
        if (mListeners.isEmpty()) {
            return;
        }
        // The first size has an old height of 0, which gives no change to compare.
        if (oldh == 0) {
            return;
        }
        // e.g. old height 1800, new height 1000: it reports a show with a keyboard height of 800.
        if (oldh - h >= mThreshold) {// 键盘显示
            int keyboardHeight = oldh - h;
            KeyboardUtil.setKeyboardHeight(keyboardHeight);
            for (OnKeyboardChangeListener listener : mListeners) {
                if (listener != null) {
                    listener.onKeyboardShow(keyboardHeight);
                }
            }
        } else if (h - oldh >= mThreshold) {// 键盘隐藏
            // A hide also stores the difference, as the height the keyboard had.
            int keyboardHeight = h - oldh;
            KeyboardUtil.setKeyboardHeight(keyboardHeight);
            for (OnKeyboardChangeListener listener : mListeners) {
                if (listener != null) {
                    listener.onKeyboardHide(keyboardHeight);
                }
            }
        }
    }

    public void removeOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

}
