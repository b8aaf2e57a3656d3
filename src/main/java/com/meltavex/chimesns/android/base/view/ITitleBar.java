/*
 * Supplies the left, middle and right views that TitleBar.init places into its three slots; null
 * leaves a slot untouched.
 */
package com.meltavex.chimesns.android.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ITitleBar {
    View getLeftView(Context context, ViewGroup container);

    View getRightView(Context context, ViewGroup container);

    View getMiddleView(Context context, ViewGroup container);
}
