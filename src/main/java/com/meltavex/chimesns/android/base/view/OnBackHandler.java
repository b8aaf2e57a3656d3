/*
 * Lets a layer claim a back press; true means it was handled.
 */
package com.meltavex.chimesns.android.base.view;

public interface OnBackHandler {
    boolean onBackPressed();
}
