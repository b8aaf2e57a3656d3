/*
 * Starts a drag in onInterceptTouchEvent when ACTION_DOWN lands on a row's handle. That takes the
 * gesture away from normal list handling, dims the row and keeps its position in mDragPosition.
 * onTouchEvent then swallows every event until ACTION_UP, which reports the row under the finger,
 * or ACTION_CANCEL; endDrag resets the state either way. The list never moves rows itself.
 */
package com.meltavex.chimesns.android.discovery.view.DragSort;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.meltavex.chimesns.android.R;

/**
 * A list whose rows can be moved: the user presses a row's drag handle (the whole row when it has
 * none), drags it, and lets go over another row. The drop listener then gets both positions and
 * reorders the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    /**
     * False until setDragEnabled(true), so by default no drag starts.
     */
    private boolean mDragEnabled;
    /**
     * INVALID_POSITION means no drag is in progress; onTouchEvent checks it to fall back to normal
     * ListView handling.
     */
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Children are indexed from the first visible row, so the adapter position is
            // converted. Example: first visible 10 and touch on position 12 give child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row != null && onHandle(row, ev)) {
                mDragPosition = position;
                mDragView = row;
                row.setAlpha(0.5f);
                // Returning true takes the rest of the gesture, so the following moves and the up
                // go to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean onHandle(View row, MotionEvent ev) {
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null) {
            return true;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        // The hit rect is relative to the row; offsetting it by the row's position puts it in the
        // list's coordinates, like the event.
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Read before endDrag, which clears mDragPosition.
                int from = mDragPosition;
                endDrag();
                // Letting go outside any row drops nothing; letting go on the same row calls drop
                // with two equal positions.
                if (to != INVALID_POSITION && mDropListener != null) {
                    mDropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag() {
        if (mDragView != null) {
            mDragView.setAlpha(1f);
        }
        mDragView = null;
        mDragPosition = INVALID_POSITION;
    }
}
