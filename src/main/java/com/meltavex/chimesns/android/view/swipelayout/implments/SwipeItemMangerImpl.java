/*
 * Tracks which list rows hold an open SwipeLayout and keeps each row's open or closed state
 * correct when row views are reused. bindSwipeLayout finds the row's SwipeLayout by the id the
 * adapter gives for that position, attaches a SwipeMemory and an OnLayoutListener to it, and
 * stores both in a ValueBox tag. updatePosition later rewrites the position in all three.
 * SwipeMemory updates the shared open state as the user swipes, and OnLayoutListener applies that
 * state again on each layout pass. Single mode uses only openPosition, and Multiple mode uses only
 * openPositions.
 */
package com.meltavex.chimesns.android.view.swipelayout.implments;

import android.view.View;

import com.meltavex.chimesns.android.view.swipelayout.SimpleSwipeListener;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;
import com.meltavex.chimesns.android.view.swipelayout.interfaces.SwipeAdapterInterface;
import com.meltavex.chimesns.android.view.swipelayout.interfaces.SwipeItemMangerInterface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 多Item RecyclerView 管理
 * <ul>
 * <li>重置position</li>
 * <li>重置状态</li>
 * </ul>
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    /**
     * Chooses the bookkeeping: Single keeps one open position and closes the other rows whenever
     * one opens, while Multiple keeps a set of open positions.
     */
    private Mode mode = Mode.Single;

    public enum Mode {
        Single,
        Multiple
    }

    /**
     * Marks that no row is open in Single mode; closeAll and onClose write the same -1 value
     * literally.
     */
    public final int emptyPosition = -1;
    protected SwipeAdapterInterface adapter;
    protected int openPosition = emptyPosition;
    /**
     * Used in Multiple mode only; positions are boxed, so add, remove and contains compare by
     * value.
     */
    protected Set<Integer> openPositions = new HashSet<Integer>();
    /**
     * bindSwipeLayout adds every layout passed to it and nothing removes them, so closeAll and
     * closeOthers call close on each of them, open or not.
     */
    protected Set<SwipeLayout> openLayouts = new HashSet<SwipeLayout>();

    /**
     * Stored as the SwipeLayout's tag under the resource id, so updatePosition can reach the
     * listeners already attached to a reused view.
     */
    class ValueBox {
        SwipeMemory swipeMemory;
        OnLayoutListener layoutListener;
        int position;

        ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener layoutListener) {
            this.swipeMemory = swipeMemory;
            this.layoutListener = layoutListener;
            this.position = position;
        }
    }

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    private int getResourceId(int position) {
        return adapter.getSwipeLayoutResourceId(position);
    }

    /**
     * Clears the open state first and then closes every tracked layout; any onClose this triggers
     * only clears the state again.
     */
    public final void closeAll() {
        if (mode == Mode.Multiple)
            openPositions.clear();
        else
            openPosition = -1;
        Iterator<SwipeLayout> it = openLayouts.iterator();
        while (it.hasNext()) {
            SwipeLayout s = it.next();
            s.close();
        }
    }

    /**
     * Must run once per created row view before updatePosition is called. It throws
     * IllegalStateException when the view has no child with the adapter's id for this position.
     */
    public final void bindSwipeLayout(View view, int position) {
        final int resId = getResourceId(position);

        OnLayoutListener onLayoutListener = new OnLayoutListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (null == swipeLayout)
            throw new IllegalStateException("can not find SwipeLayout in target view");

        SwipeMemory swipeMemory = new SwipeMemory(position);
        swipeLayout.addSwipeListener(swipeMemory);
        swipeLayout.addOnLayoutListener(onLayoutListener);
        // updatePosition reads this tag back using the id for the new position, so both positions
        // must map to the same resource id.
        swipeLayout.setTag(resId, new ValueBox(position, swipeMemory, onLayoutListener));
        openLayouts.add(swipeLayout);
    }

    /**
     * Compares by reference, so only the exact layout passed in is left as it is.
     */
    public final void closeOthers(SwipeLayout swipeLayout) {
        Iterator<SwipeLayout> it = openLayouts.iterator();
        while (it.hasNext()) {
            SwipeLayout t = it.next();
            if (t != swipeLayout) t.close();
        }
    }

    public final boolean isOpen(final int position) {
        if (mode == Mode.Multiple)
            return openPositions.contains(position);
        else
            return openPosition == position;
    }

    /**
     * On each layout pass, sets the view to the state recorded for its current position, so a
     * recycled view shows its new row's state rather than the old one.
     */
    class OnLayoutListener implements SwipeLayout.OnLayout {
        int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        @Override
        public final void onLayout(SwipeLayout view) {
            if (isOpen(position)) {
                view.open(false, false);
            } else {
                view.close(false, false);
            }
        }
    }

    class SwipeMemory extends SimpleSwipeListener {
        int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        /**
         * Drops this position from the set in Multiple mode, or clears the single open slot in
         * Single mode.
         */
        @Override
        public final void onClose() {
            if (mode == Mode.Multiple)
                openPositions.remove(position);
            else
                openPosition = -1;
        }

        /**
         * In Single mode the other rows are closed as soon as this swipe starts, while this row is
         * still opening.
         */
        @Override
        public final void onStartOpen(SwipeLayout swipeLayout) {
            if (mode == Mode.Single)
                closeOthers(swipeLayout);
        }

        /**
         * Single mode closes the others again and records this row. For example, opening row 3
         * while row 1 is open closes row 1's layout and sets openPosition to 3.
         */
        @Override
        public final void onOpen(SwipeLayout swipeLayout) {
            if (mode == Mode.Multiple)
                openPositions.add(position);
            else {
                closeOthers(swipeLayout);
                openPosition = position;
            }
        }
    }

    /**
     * Runs when a bound view is shown for a different position. All three copies of the position
     * must change together, or swipe events and layout passes would act on the old row. The tag is
     * cast without a check, so the view must already have gone through bindSwipeLayout.
     */
    public final void updatePosition(View view, int position) {
        final int resId = getResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (null == swipeLayout)
            throw new IllegalStateException("can not find SwipeLayout in target view");
        ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
        valueBox.swipeMemory.position = position;
        valueBox.layoutListener.position = position;
        valueBox.position = position;
    }
}
