/*
 * Shows a multi-photo feed item in a FeedFourImageLayout grid. initViews sets the grid up once to
 * show only part of the photos and to follow the holder's orientation. bindViews then chooses the
 * grid's inner orientation from the first photo's size, passes the URL list, and opens the media
 * viewer when a cell is tapped.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.media.FeedMediaActivity;
import com.meltavex.chimesns.android.feed.media.MultiPhotoMedia;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;

public class MultiPhotoViewHolder<T extends MultiPhotoModel, P extends FeedPresenter> extends BaseFeedViewHolder<T, P> {

    protected FeedFourImageLayout mFourImageLayout;

    public MultiPhotoViewHolder(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    public MultiPhotoViewHolder(Activity activity, ViewGroup parentView, int orientation) {
        super(activity, parentView, orientation);
    }

    public MultiPhotoViewHolder(Activity activity, ViewGroup parentView, boolean isBigPic) {
        super(activity, parentView, isBigPic);
    }

    @Override
    public int getLayoutRes() {
        return mOrientation == 0 ? R.layout.feed_multi_image_item :
                R.layout.feed_multi_image_item_horizontal;
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        // The grid does not show every photo; the holder turns this off here.
        mFourImageLayout.setIsShowAll(false);
        mFourImageLayout.setIsHorizontal(mOrientation != 0);
    }

    @Override
    public void bindViews(T data, P presenter) {
        super.bindViews(data, presenter);
        // This check skips all binding when the layout has no grid view.
        if (mFourImageLayout != null) {
            // orientation 1 when the first photo's height/width ratio is at most 2/3, else 0
            int orientation = 0;
            // This requires at least one size entry; an empty list throws here.
            int width = data.getLargePhotoHW().get(0).first;
            int height = data.getLargePhotoHW().get(0).second;
            // 1.5 / 2.25 is about 0.667, so 1200x800 gives 0.667 and orientation 1, while 800x1200
            // gives 1.5 and orientation 0. A zero height skips the check.
            if (height != 0 && (float) height / width <= 1.5f / 2.25f) {
                orientation = 1;
            }
            mFourImageLayout.setOrientation(orientation);
            mFourImageLayout.setUrlList(data.getLargePhotoUrls());
            mFourImageLayout.setOnItemClickListener(new FeedFourImageLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click reads mFeedItem, not the data captured at bind time, and wraps it
                    // with the tapped index.
                    MultiPhotoMedia media = new MultiPhotoMedia((MultiPhotoModel) mFeedItem, position);
                    // The tapped view and its size go to the viewer with the media.
                    FeedMediaActivity.show(getActivity(), media, view, view.getWidth(),
                            view.getHeight());
                }
            });
        }
    }
}
