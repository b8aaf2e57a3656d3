/*
 * Handles swiping recommendation cards away in a RecyclerView backed by PreviewNetworkAdapter. The
 * constructor attaches an ItemTouchHelper with this callback, so creating the object is all the
 * setup needed. User swipes and swipes started by handleCardSwipe both end in onSwiped, which
 * hands the card to the listener and then checks whether the adapter is empty. This class never
 * removes a card itself; onSwipedClear fires only if the count is 0 after the listener returns.
 */
package com.meltavex.chimesns.android.network;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Lets the user swipe the recommendation cards away upwards, and swipes the shown card away
 * itself after a button action (handleCardSwipe). Each swipe is reported through
 * OnSwipeListener.onSwiped, and onSwipedClear follows once no card is left.
 */
public class CardItemCallback extends ItemTouchHelper.Callback {
    private final RecyclerView mRecyclerView;
    private final PreviewNetworkAdapter mAdapter;
    /**
     * May be null, and then swipes are neither reported nor followed by onSwipedClear.
     */
    private OnSwipeListener mListener;

    public CardItemCallback(RecyclerView recyclerView, PreviewNetworkAdapter adapter, OnSwipeListener listener) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mListener = listener;
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    public void setOnSwipedListener(OnSwipeListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // There are no drag flags, only an upward swipe, so reordering never takes place.
        return makeMovementFlags(0, ItemTouchHelper.UP);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mListener != null) {
            mListener.onSwiped(viewHolder, direction);
            // The count is read after the listener has run, so a removal the listener makes is
            // already counted.
            if (mAdapter.getItemCount() == 0) {
                mListener.onSwipedClear();
            }
        }
    }

    /**
     * Slides the fully shown card out in the given direction (ItemTouchHelper.UP) over duration
     * milliseconds, then reports it as swiped. Does nothing when no card is fully shown.
     */
    public void handleCardSwipe(final int direction, long duration, Interpolator interpolator) {
        // This cast needs the RecyclerView to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        View card = holder.itemView;
        card.animate()
                .translationY(direction == ItemTouchHelper.UP ? -card.getHeight() : card.getHeight())
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener stays on the view's animator, so it is cleared here to keep
                        // later animations of this view from reporting a swipe again. The
                        // translation is reset so that the holder, once recycled, shows in place.
                        holder.itemView.animate().setListener(null);
                        holder.itemView.setTranslationY(0);
                        // While the card still has an adapter position, it is the card that gets
                        // reported.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onSwiped(holder, direction);
                            return;
                        }
                        // A page that came in mid-slide leaves the card without a position until
                        // the next layout; the card shown first after it is the one swiped.
                        mRecyclerView.post(() -> {
                            RecyclerView.ViewHolder shown = mRecyclerView.findViewHolderForAdapterPosition(
                                    layoutManager.findFirstCompletelyVisibleItemPosition());
                            if (shown != null) {
                                onSwiped(shown, direction);
                            }
                        });
                    }
                })
                .start();
    }
}
