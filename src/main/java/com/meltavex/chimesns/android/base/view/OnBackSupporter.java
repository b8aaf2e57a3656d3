/*
 * Implemented by hosts that accept a child OnBackHandler to delegate back presses to.
 */
package com.meltavex.chimesns.android.base.view;

public interface OnBackSupporter {
    void setOnBackHandler(OnBackHandler onBackHandler);
}
