/*
 * Shows a feed item that carries one photo. In the vertical orientation it sizes the image box
 * from the photo's aspect ratio, then loads the photo with a placeholder and opens the full-screen
 * media viewer on tap. The base holder's bindViews runs first and supplies mOrientation, mFeedItem
 * and the activity. getLayoutRes picks the layout for the same orientation value.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.media.FeedMediaActivity;
import com.meltavex.chimesns.android.feed.media.SinglePhotoMedia;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;

public class SinglePhotoViewHolder<T extends SinglePhotoModel, P extends FeedPresenter> extends
        BaseFeedViewHolder<T, P> {

    protected RoundedImageView feedImage;

    protected ProgressBar mProgressBar;

    protected ImageView mPlayBtn;

    public SinglePhotoViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public SinglePhotoViewHolder(Activity activity, ViewGroup parent, int spanCount) {
        super(activity, parent, spanCount);
    }

    public SinglePhotoViewHolder(Activity activity, ViewGroup parent, boolean hasDivider) {
        super(activity, parent, hasDivider);
    }

    @Override
    public void bindViews(final T feedItem, P presenter) {
        super.bindViews(feedItem, presenter);
        if (mOrientation == 0) {

            int screenWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(40.0f);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) feedImage.getLayoutParams();
            // Width and height are cast to float so the ratio keeps its fraction. A zero height
            // gives Infinity or NaN, and NaN fails the greater-than-1 test below.
            float ratio = (float) feedItem.getPhotoWidth() / (float) feedItem.getPhotoHeight();
            // The available width is the screen width less 40dp. The height is 9/16 of that width
            // for landscape photos (ratio above 1) and 9/8 otherwise. For example, 1000 px
            // available gives 9000, so 562 px for a 1600x900 photo and 1125 px for a square one.
            int width = screenWidth * 9;
            lp.height = ratio > 1.0f ? width / 16 : width / 8;
            feedImage.setLayoutParams(lp);
        }

        LoadOptions options = new LoadOptions();
        options.defaultImageRes =  R.drawable.single_photo_default_img;
        options.errorImageRes =  R.drawable.single_photo_default_img;
        ImageLoader.loadUrlWithOptions(feedImage,
            feedItem.getPhotoUrl(), options);

        // The handler reads mFeedItem at tap time, so it uses whichever item the recycled holder
        // is bound to then. It also passes the image's current on-screen size to the viewer.
        feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SinglePhotoMedia media = new SinglePhotoMedia((SinglePhotoModel) mFeedItem);
                FeedMediaActivity.show(getActivity(), media, view,
                        feedImage.getWidth(), feedImage.getHeight());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        if (mOrientation == 0) {
            return R.layout.feed_single_image_item;
        } else {
            return R.layout.feed_single_image_item_horizontal;
        }
    }

    /**
     * Returns 40dp converted to pixels. It is protected so subclasses can supply a different
     * margin.
     */
    protected int getImageViewMargin() {
        return Methods.dipToPx(40);
    }
}
