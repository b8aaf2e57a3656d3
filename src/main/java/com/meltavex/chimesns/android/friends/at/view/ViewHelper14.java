/*
 * ViewHelper for API 14 and up: it calls View.setScrollX and isHardwareAccelerated directly and
 * inherits the default post.
 */
package com.meltavex.chimesns.android.friends.at.view;

import android.view.View;

public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {
    public ViewHelper14(final View view) {
        super(view);
    }

    @Override
    public final void setScrollX(final int value) {
        this.mView.setScrollX(value);
    }

    @Override
    public final boolean isHardwareAccelerated() {
        return this.mView.isHardwareAccelerated();
    }
}
