/*
 * Detects the soft keyboard showing or hiding from changes in this layout's own height. init loads
 * a minimum height in pixels, and onSizeChanged compares the old and new heights against it. On a
 * large enough change it stores the difference through KeyboardUtil.setKeyboardHeight and calls
 * onKeyboardShow or onKeyboardHide on every registered listener.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 输入法出现及隐藏监听
 */
public class KeyboardRelativeLayout extends RelativeLayout {
    private static final String TAG = "KeyboardRelativeLayout";
    /**
     * Smallest height change, in pixels, that counts as a keyboard event; smaller changes are
     * ignored.
     */
    private int mThreshold;
    private List<OnKeyboardChangeListener> mListeners = new ArrayList<>();

    public KeyboardRelativeLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context ctx = getContext();
        mThreshold = ctx.getResources().getDimensionPixelOffset(R.dimen.min_keyboard_height);
    }

    /**
     * Duplicates are skipped, so each listener is notified once per change; a null can be added
     * once and is skipped during notification.
     */
    public void addOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListeners.isEmpty()) {
            return;
        }
        // An old height of zero means the first sizing of the view, which is not a keyboard
        // change.
        if (oldh == 0) {
            return;
        }
        // Positive when the view shrank: with a threshold of 150, going from 1800 to 1000 gives
        // 800 and reports the keyboard shown with height 800.
        final int height = oldh - h;
        if (height >= mThreshold) { // 输入法出现
            KeyboardUtil.setKeyboardHeight(height);
            for (OnKeyboardChangeListener l : mListeners) {
                if (l != null) {
                    l.onKeyboardShow(height);
                }
            }
        } else {
            // In the reverse case, growing by at least the threshold reports the keyboard hidden
            // with that difference.
            final int height2 = h - oldh;
            if (height2 >= mThreshold) { // 输入法隐藏
                KeyboardUtil.setKeyboardHeight(height2);
                for (OnKeyboardChangeListener l : mListeners) {
                    if (l != null) {
                        l.onKeyboardHide(height2);
                    }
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
