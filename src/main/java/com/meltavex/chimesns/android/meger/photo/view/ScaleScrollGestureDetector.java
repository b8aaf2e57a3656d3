/*
 * Holds the touch state shared with CoverImgView: NONE until a scroll or zoom begins, the last
 * point and finger distance, and a pending long-press check. setState is the only way out of NONE,
 * and on that path it cancels the pending long press and calls onGestureStart, once per gesture.
 */
package com.meltavex.chimesns.android.meger.photo.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewConfiguration;

/**
 * Gesture state that CoverImgView drives from its touch events: scroll with one finger, zoom with
 * two, long press to drag. The view reads and updates the fields directly; this class keeps the
 * state, reports the start of a gesture and runs the long-press check.
 */
public class ScaleScrollGestureDetector {

    public enum State {
        NONE, SCROLL, ZOOM
    }

    final OnScaleScrollGestureListener mListener;
    /** Posts the long-press check on the main thread. */
    final Handler mView = new Handler(Looper.getMainLooper());
    final CheckForLongPress mLongPressCheck = new CheckForLongPress();
    final PointF mLastPoint = new PointF();
    /**
     * How far in pixels, scaled for screen density, a finger may move before it counts as moving.
     */
    final float mTouchSlop;
    /**
     * The two-finger distance at the last zoom step.
     */
    float mLastDistance;
    /**
     * What onLongPress returned, that is, whether the listener took the long press.
     */
    boolean mLongPressed;
    State mState = State.NONE;

    public ScaleScrollGestureDetector(Context context, OnScaleScrollGestureListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Entering scroll or zoom from rest starts a gesture and ends the wait for a long press. */
    void setState(State state) {
        // Only leaving NONE starts a gesture; going from SCROLL to ZOOM does not call
        // onGestureStart again.
        if (mState == State.NONE && state != State.NONE) {
            cancelLongPress();
            mListener.onGestureStart();
        }
        mState = state;
    }

    void cancelLongPress() {
        mView.removeCallbacks(mLongPressCheck);
    }

    /**
     * The arguments are both x values, then both y values: distance(3, 0, 4, 0) is 5.
     */
    static float distance(float x1, float x2, float y1, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Fires when the finger stayed down, without scrolling or zooming, for the long-press time. */
    class CheckForLongPress implements Runnable {
        /**
         * The point handed to onLongPress, set before the check is posted.
         */
        float mX;
        float mY;

        @Override
        public void run() {
            // The state is checked again at run time, so a gesture that has already begun gets no
            // long press even if this check still runs.
            if (mState == State.NONE) {
                mLongPressed = mListener.onLongPress(mX, mY);
            }
        }
    }

    public interface OnScaleScrollGestureListener {
        void onGestureStart();

        void onZoom(float scaleFactor, float originX, float originY);

        void onScroll(float deltaX, float deltaY);

        void onGestureEnd();

        boolean onLongPress(float pX, float pY);
    }
}
