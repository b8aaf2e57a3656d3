/*
 * A LinearLayout whose pressed state is not passed on to its children, so they keep their normal
 * look while the layout is pressed.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ClickableLinearLayout extends LinearLayout {
    public ClickableLinearLayout(Context context) {
        super(context);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty override stops setPressed from reaching child views.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }
}
