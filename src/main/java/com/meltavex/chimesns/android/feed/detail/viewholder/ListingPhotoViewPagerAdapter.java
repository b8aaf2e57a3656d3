/*
 * Supplies the pages of a listing's photo pager: one image view per URL, plus an optional video
 * page at the front that reuses the first photo and shows a play icon. Tapping a page opens
 * ListingVideoPhotoDetailFragment with the listing models, the tapped position and the view size.
 * The one exception is a feed listing's video tapped with no network. When hasVideo is set, the
 * page count is one more than the dot count ListingPhotoIndicatorAdapter derives from it.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.media.listing.ListingVideoPhotoDetailFragment;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class ListingPhotoViewPagerAdapter extends PagerAdapter {

    private Activity mActivity;

    /**
     * Image URLs in page order; with a video, index 0 and index 1 hold the same first image.
     */
    private List<String> resourceList = new ArrayList<>();

    private ListingModel mFeedListingModel;

    private PublishListingParmBundle mPreviewListingModel;

    private boolean mHasVideo;

    public ListingPhotoViewPagerAdapter(Activity activity, ListingModel feedListingModel, PublishListingParmBundle previewListingModel, List<String> imageList, boolean hasVideo) {
        mActivity = activity;
        mFeedListingModel = feedListingModel;
        mPreviewListingModel = previewListingModel;
        mHasVideo = hasVideo;
        resourceList.clear();
        if (mHasVideo) {
            // The first image is added twice, once as the video cover and once as a photo, so
            // imageList must not be empty when hasVideo is true.
            resourceList.add(imageList.get(0));
        }
        resourceList.addAll(imageList);
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // The page object is the view itself, as returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return resourceList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.listing_detail_video_photo_item, container, false);
        RoundedImageView listingImage = (RoundedImageView) view.findViewById(R.id.listing_image);

        // The placeholder and the failure image use the same default drawable.
        LoadOptions loadOptions = LoadOptions.defaultOptions().copy();
        loadOptions.stubImage = R.drawable.four_grid_top_default_img;
       loadOptions.imageOnFail = R.drawable.four_grid_top_default_img;
        ImageLoader.loadUrlWithOptions(listingImage, resourceList.get(position), loadOptions);


        ImageView playView = (ImageView) view.findViewById(R.id.video_play_icon);
        playView.setVisibility(mHasVideo && position == 0 ? View.VISIBLE : View.GONE);

        listingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only preview listings send the video tap event, and the tap still goes on to
                // open the viewer.
                if (mPreviewListingModel != null && mHasVideo && position == 0) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Listing Preview Page")
                            .setAction("Listing Video")
                            .setLabel("Tap to watch video")
                            .send();
                }
                // For feed listings, a video tap with no network only shows a toast and opens
                // nothing.
                if (mFeedListingModel != null && mHasVideo && position == 0 && !Methods.isNetworkAvailable(mActivity)) {
                    Methods.showToastById(R.string.watch_listing_video_no_network);
                    return;
                }
                Bundle bundle = new Bundle();
                // Either model may be null; both are put into the bundle as they are.
                bundle.putParcelable("args_feed_listing_model", mFeedListingModel);

                bundle.putParcelable("args_preview_listing_model", mPreviewListingModel);
                bundle.putBoolean("args_listing_has_video", mHasVideo);
                // This is the pager position, which counts the video page when there is one.
                bundle.putInt("args_photo_position", position);
                bundle.putInt("args_photo_width", v.getWidth());
                bundle.putInt("args_photo_height", v.getHeight());
                ListingVideoPhotoDetailFragment.show(mActivity, bundle);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
