/*
 * Both callbacks come from one offset event. The remembered mCurrentState stops onStateChanged
 * from repeating, while the percentage is recomputed and passed on every time.
 */
package com.meltavex.chimesns.android.publish;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an app bar's vertical offset into a state and a collapse percentage, from 0 when fully
 * expanded to 1 when fully collapsed. onStateChanged runs only when the state changes;
 * onOffsetChanged runs on every offset change.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first event at offset 0 reports EXPANDED. A first event mid-scroll
     * reports no state change.
     */
    private State mCurrentState = State.IDLE;

    private float mCurrentOffset;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // A zero scroll range would divide by zero, so it yields 0 instead. Example: range 300 and
        // offset -150 give 0.5.
        mCurrentOffset = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;
        State state;
        // Offset 0 is tested first, so a bar with a zero range reads as EXPANDED, not COLLAPSED.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= range) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
        onOffsetChanged(state, mCurrentOffset);
    }

    /**
     * The collapse percentage of the last offset change, 0 before any.
     */
    public float getCurrentOffset() {
        return mCurrentOffset;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onOffsetChanged(State state, float percentage);
}
