/*
 * RecyclerView adapter for a listing's detail photo strip. The item count comes from the
 * ListingModel's photo count. Each row is inflated from feed_listing_detail_photo_item and given
 * the activity and model. Binding loads the preview URL for that position, shows an "n/total"
 * index when there are several photos, and makes a tap open FeedMediaActivity on a ListingMedia
 * for that photo.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.media.FeedMediaActivity;
import com.meltavex.chimesns.android.feed.media.ListingMedia;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

public class ListingDetailPhotoAdapter extends RecyclerView.Adapter<ListingDetailPhotoAdapter.PhotoViewHolder> {

    private Activity mActivity;
    private ListingModel mListingModel;

    public ListingDetailPhotoAdapter(Activity activity, ListingModel feedModel) {
        this.mActivity = activity;
        this.mListingModel = feedModel;
    }

    @Override
    public int getItemCount() {
        return mListingModel.getPhotoCount();
    }

    @Override
    public void onBindViewHolder(ListingDetailPhotoAdapter.PhotoViewHolder holder, int position) {
        // Indexes getPreviewPhotoUrls by a position bounded by getPhotoCount, so that URL list
        // must hold at least getPhotoCount entries.
        holder.bind(position, mListingModel.getPreviewPhotoUrls().get(position), mListingModel.getPhotoCount());

    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.feed_listing_detail_photo_item, parent, false);

        return new PhotoViewHolder(mActivity, mListingModel, view);
    }

    /**
     * A static nested class, so it keeps its own activity and model, passed in from
     * onCreateViewHolder, for the click handler.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mIndexTV;

        private final Activity mActivity;
        private final ListingModel mListingModel;

        public PhotoViewHolder(Activity activity, ListingModel feedModel, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mActivity = activity;
            this.mListingModel = feedModel;
        }

        public void bind(final int position, String photoProviderUrl, int photoCount) {
            LoadOptions loadOptions = LoadOptions.getDefaultOptions().copy();
            // The same drawable serves as the placeholder while loading and as the fallback when
            // the load fails.
            loadOptions.placeholderResId = R.drawable.feed_list_default_listing_img;
            loadOptions.errorResId = R.drawable.feed_list_default_listing_img;
            ImageLoader.loadUrlWithOptions(mImageView, photoProviderUrl, loadOptions);
            // The index badge shows only with more than one photo. For example, position 0 of 5
            // shows "1/5", and a single photo hides the badge.
            if (photoCount > 1){
                mIndexTV.setVisibility(View.VISIBLE);
                mIndexTV.setText((position + 1) + "/" + photoCount);
            } else {
                mIndexTV.setVisibility(View.GONE);
            }
            // Set again on every bind so the captured final position matches the row now shown.
            // The tapped view and its size are passed along to FeedMediaActivity.show.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FeedMediaActivity.show(mActivity, new ListingMedia(mListingModel, position), v, v.getWidth(), v.getHeight());
                }
            });
        }
    }
}
