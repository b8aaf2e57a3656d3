/*
 * Shows one listing card in the feed, with a preview image, photo and video markers, a tag, the
 * price, a bed, bath and size summary, and the address. getLayoutRes picks a vertical or
 * horizontal item layout from mOrientation. The companion binding class fills the view fields from
 * that layout before bindViews runs. bindViews lets the base class bind its shared parts first,
 * then fills each field from the model.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.NumberUtils;

public class ListingViewHolder<T extends ListingModel, P extends FeedPresenter> extends BaseFeedViewHolder<T, P> {

    ImageView mPreviewIV;
    ImageView mHaveVideo;
    TextView mPhotoCountTV;
    TextView mTagTV;
    XTextView mPriceTV;
    XTextView mSizeEtcTV;
    XTextView mAddressTV;

    public ListingViewHolder(Activity activity, ViewGroup parentView) {
        super(activity, parentView);
    }

    public ListingViewHolder(Activity activity, ViewGroup parentView, int orientation) {
        super(activity, parentView, orientation);
    }

    public ListingViewHolder(Activity activity, ViewGroup parentView, boolean isBigPic) {
        super(activity, parentView, isBigPic);
    }

    @Override
    public int getLayoutRes() {
        // Orientation 0 gives the vertical layout; any other value gives the horizontal one.
        return mOrientation == 0 ? R.layout.feed_listing_item :
                R.layout.feed_listing_item_horizontal;
    }

    @Override
    public void bindViews(T data, P presenter) {
        super.bindViews(data, presenter);
        String previewUrl = data.getPreviewPhotoUrl();
        if (mOrientation == 0) {
            // Only the vertical layout resizes the preview. It uses the screen width less 40dp;
            // for example, 1080px less 120px at density 3 gives 960.
            int screenWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(40.0f);
            // The cast requires the preview's parent to be a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mPreviewIV.getLayoutParams();
            // Multiplying before dividing keeps integer precision, so 960 wide gives 1080 tall.
            layoutParams.height = 9 * screenWidth / 8;
            mPreviewIV.setLayoutParams(layoutParams);
        }
        // A null or empty URL shows a fixed placeholder and starts no image load.
        if (TextUtils.isEmpty(previewUrl)) {
            mPreviewIV.setImageResource(R.drawable.feed_list_default_listing_img_round);
        } else {
            // The same placeholder covers both the loading state and a failed load.
            LoadOptions loadOptions = new LoadOptions();
            loadOptions.loadingResId = R.drawable.single_photo_default_img;
            loadOptions.errorResId = R.drawable.single_photo_default_img;
            ImageLoader.loadUrlWithOptions(mPreviewIV, previewUrl, loadOptions);
        }

        int photoCount = data.getPhotoCount();
        // A count of zero hides the badge; any other value is shown as is.
        if (photoCount == 0) {
            mPhotoCountTV.setVisibility(View.GONE);
        } else {
            mPhotoCountTV.setText(String.valueOf(photoCount));
            mPhotoCountTV.setVisibility(View.VISIBLE);
        }
        // The video icon shows only when a video URL is present.
        mHaveVideo.setVisibility(TextUtils.isEmpty(data.getVideoUrl()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(data.getTags())) {
            mTagTV.setVisibility(View.GONE);
        } else {
            mTagTV.setText(data.getTags());
            mTagTV.setVisibility(View.VISIBLE);
        }
        mPriceTV.setText(NumberUtils.formatNumber(data.getPrice()));
        // Empty counts print as 0. "1" or "1.0" parses to 1 and takes the singular word, while "2"
        // gives "2 Beds". The size is printed with no unit.
        mSizeEtcTV.setText(
                // e.g. 5 Beds  |  5 Baths  |  200
                (TextUtils.isEmpty(data.getBedCount()) ? 0 : data.getBedCount())
                        + " " + (Methods.parseFloatSafe(data.getBedCount()) == 1 ? "Bed" : "Beds") + "  |  "
                        + (TextUtils.isEmpty(data.getBathCount()) ? 0 : data.getBathCount())
                        + " " + (Methods.parseFloatSafe(data.getBathCount()) == 1 ? "Bath" : "Baths") + "  |  "
                        + (TextUtils.isEmpty(data.getHouseSize()) ? 0 : data.getHouseSize()));
        mAddressTV.setText(data.getAddress());
    }
}
