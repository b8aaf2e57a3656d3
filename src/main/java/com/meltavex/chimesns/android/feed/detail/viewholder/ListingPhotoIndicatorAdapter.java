/*
 * Draws a row of page dots under a ViewPager and keeps at most five of them in view as the pager
 * moves. setViewPager must be called once the pager has its adapter; it registers this adapter as
 * the page listener and sets the dot count and the starting window. onPageScrolled slides the
 * RecyclerView during a drag, and onPageSelected moves the window start mFirstVisibleIndex and
 * rebinds every dot. bindView reads that shared state to size each dot and mark the selected one.
 * Scrolling only happens with a LinearLayoutManager, which is captured in
 * onAttachedToRecyclerView.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.Methods;

public class ListingPhotoIndicatorAdapter extends RecyclerView.Adapter<ListingPhotoIndicatorAdapter.IndicatorViewholder> implements ViewPager.OnPageChangeListener {

    private Context mContext;

    /**
     * Current pager position, not dot position; when there is a video page, pager position p maps
     * to dot p - 1.
     */
    private int mSelectedIndex;

    private ViewPager mViewPager;

    /**
     * Number of dots: the pager's page count, minus one when the first page is the video.
     */
    private int mCount;

    /**
     * Index of the first dot in the five-dot window; bindView shrinks the dots at the edges of
     * this window.
     */
    private int mFirstVisibleIndex;

    /**
     * Window start as of the last settled page, copied from mFirstVisibleIndex each time the
     * scroll offset returns to zero.
     */
    private int mFirstScrollIndex;

    private int MAX_INDICATOR_COUNT = 5;

    /**
     * Width in pixels of one dot slot, used to turn slot counts into scroll offsets.
     */
    private int ITEM_WIDTH = Methods.dipToPx(14);

    private int NORMAL_SIZE = Methods.dipToPx(6);

    private int SMALL_SIZE = Methods.dipToPx(4);

    private LinearLayoutManager mLayoutManager;

    private boolean mHasVideo;

    public ListingPhotoIndicatorAdapter(Context context) {
        mContext = context;
    }


    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, mLayoutManager stays null and onPageScrolled scrolls
        // nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) layoutManager;
        }
    }

    @Override
    public void onBindViewHolder(IndicatorViewholder holder, int position) {
        holder.bindView(position);

    }

    @Override
    public IndicatorViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.photo_indicator_item, parent, false);
        IndicatorViewholder viewHolder = new IndicatorViewholder(view);
        return viewHolder;
    }


    public void setViewPager(ViewPager viewPager, boolean hasVideo) {
        if (mViewPager != null) {
            // Detach from the previous pager so its page changes stop moving this row.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mHasVideo = hasVideo;
        if (mHasVideo) {
            mCount = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount() - 1;
        } else {
            mCount = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        }
        mSelectedIndex = mViewPager.getCurrentItem();
        mFirstVisibleIndex = mFirstScrollIndex = mSelectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero offset means the pager is resting on a page, so the window start at that moment
        // becomes the reference for the next drag.
        if (positionOffset == 0) {
            mFirstScrollIndex = mFirstVisibleIndex;
        }
        if (mLayoutManager != null) {
            // Near the right edge, the page's dot is pinned three slots in and slides left by up
            // to one slot as the drag goes on; an offset of 0.5 gives 3 * 14dp - 7dp = 35dp from
            // the start, in pixels.
            if (position >= mFirstScrollIndex + MAX_INDICATOR_COUNT - 2) {
                mLayoutManager.scrollToPositionWithOffset(position, (MAX_INDICATOR_COUNT - 2) * ITEM_WIDTH - (int) (ITEM_WIDTH * positionOffset));


            } else if (position <= mFirstScrollIndex) {
                // At or before the window start, the dot is pinned one slot in and slides toward
                // zero as the offset nears one.
                mLayoutManager.scrollToPositionWithOffset(position, ITEM_WIDTH - (int) (ITEM_WIDTH * positionOffset));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position > mSelectedIndex) {
            // Reaching the last slot moves the window so one more dot shows after the selected
            // one, capped at the last dot; with 10 dots, start 0 and a move from 3 to 4, the start
            // becomes min(5, 9) - 4 = 1.
            if (position >= mFirstVisibleIndex + MAX_INDICATOR_COUNT - 1) {
                mFirstVisibleIndex = Math.min(position + 1, getItemCount() - 1) - MAX_INDICATOR_COUNT + 1;
            } else if (mFirstVisibleIndex < mFirstScrollIndex) {
                mFirstVisibleIndex++;
            }
        } else if (position < mSelectedIndex) {
            if (position <= mFirstVisibleIndex) {
                // Going back to or before the first slot keeps one dot in view before the selected
                // one, never below zero.
                mFirstVisibleIndex = Math.max(position - 1, 0);
            } else if (mFirstVisibleIndex > mFirstScrollIndex) {
                mFirstVisibleIndex--;
            }
        }
        mSelectedIndex = position;
        // Every dot is rebound, because both the selection and the edge sizes may have changed.
        notifyDataSetChanged();


    }

    class IndicatorViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.indicator_item)
        View indicatorItem;

        public IndicatorViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindView(int position) {

            ViewGroup.LayoutParams layoutParams = indicatorItem.getLayoutParams();
            // A dot is small when it sits at or before the window start and dots are hidden before
            // it, or at or past the last slot while more dots follow; with 8 dots and start 0,
            // dots 0 to 3 are normal and dots 4 onward are small. && binds tighter than ||, so the
            // last two tests are grouped together.
            if ((mFirstVisibleIndex > 0 && position <= mFirstVisibleIndex) || (mFirstVisibleIndex + MAX_INDICATOR_COUNT) < getItemCount()
                    && (position >= mFirstVisibleIndex + MAX_INDICATOR_COUNT - 1)) {
                layoutParams.height = SMALL_SIZE;
                layoutParams.width = SMALL_SIZE;
            } else {
                layoutParams.width = NORMAL_SIZE;
                layoutParams.height = NORMAL_SIZE;
            }

            // Setting the params back makes the view lay out again at the new size.
            indicatorItem.setLayoutParams(layoutParams);

            // With a video page, the dots are shifted by one, so pager position 0 selects no dot.
            if (mHasVideo) {
                if (mSelectedIndex == position + 1) {
                    indicatorItem.setBackgroundResource(R.drawable.photo_indicator_selected);
                } else {
                    indicatorItem.setBackgroundResource(R.drawable.photo_indicator_normal);
                }
            } else {
                if (mSelectedIndex == position) {
                    indicatorItem.setBackgroundResource(R.drawable.photo_indicator_selected);
                } else {
                    indicatorItem.setBackgroundResource(R.drawable.photo_indicator_normal);
                }
            }

        }
    }
}
