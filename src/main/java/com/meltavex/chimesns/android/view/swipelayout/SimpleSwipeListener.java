/*
 * Base swipe listener whose three callbacks do nothing, so a subclass overrides only the events it
 * needs.
 */
package com.meltavex.chimesns.android.view.swipelayout;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onClose() {
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
