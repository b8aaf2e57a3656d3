/*
 * A relative layout whose height is always forced exactly to the keyboard height stored in
 * KeyboardUtil, whatever its parent offers; the width is measured normally.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.utils.KeyboardUtil;

public class KeyboardHeightRelativeLayout extends RelativeLayout {

    private static final String TAG = "KeyboardHeightRelativeL";

    public KeyboardHeightRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is read on every measure, so a newly stored keyboard height applies at the
        // next layout request.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(KeyboardUtil.getKeyboardHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
