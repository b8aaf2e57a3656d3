/*
 * RecyclerView adapter that shows up to three feed photo thumbnails in a chat item, sizing each
 * tile by how many photos the feed has and rounding the image per position. The constructor copies
 * the URL list, and onCreateViewHolder inflates one layout per item. onBindViewHolder wires a
 * click that reports the position to the callback, then PhotoViewHolder.bind sets size, divider,
 * the "+N" overflow label and a rounded Glide load. The total photo count, not the displayed
 * count, drives the layout, so a feed with 5 photos shows three 70dp tiles and "+2" on the last.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.profile.view.EducationAdapter;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class ChatFeedPhotoAdapter extends RecyclerView.Adapter<ChatFeedPhotoAdapter.PhotoViewHolder> {

    /**
     * Private copy of the photo URLs. It stays empty when the constructor gets null or an empty
     * list, and getItemCount then returns 0.
     */
    private ArrayList<String> mFeedPhotoList = new ArrayList<>();
    private EducationAdapter.Callback mItemClickCallback;

    public ChatFeedPhotoAdapter(List<String> feedPhotoList, EducationAdapter.Callback itemClickCallback) {
        // addAll copies the references into this list, so later changes to the caller's list do
        // not reach the adapter.
        if (feedPhotoList != null && feedPhotoList.size() > 0) {
            mFeedPhotoList.addAll(feedPhotoList);
        }
        mItemClickCallback = itemClickCallback;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context. parent is passed only for layout params, and with
        // attachToRoot false RecyclerView attaches the view itself.
        View item = LayoutInflater.from(RenrenApplication.getContext()).inflate(R.layout.chat_feed_photo_item, parent, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(mFeedPhotoList,item);
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // A new listener is set on every bind, so a tap reports the position this holder was last
        // bound to.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickCallback != null) {
                    mItemClickCallback.onItemClick(position);
                }
            }
        });

        // Passes the full list size rather than getItemCount, so bind can tell when more than
        // three photos exist.
        holder.bind(position,mFeedPhotoList.get(position),mFeedPhotoList.size());
    }

    @Override
    public int getItemCount() {
        // Caps the visible tiles at three. For example, 7 URLs give 3 items, and the third shows
        // "+4".
        if (mFeedPhotoList.size() > 3) {
            return 3;
        } else {
            return mFeedPhotoList.size();
        }
    }

    /**
     * One tile: the image, the divider after it and an overflow count label. ButterKnife fills
     * these fields in the constructor, before bind dereferences them.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_feed_photo)
        RoundedImageView mImageView;
        @BindView(R.id.photo_divider)
        View mPhotoDivider;
        @BindView(R.id.photo_count)
        TextView mPhotoCount;

        private final ArrayList<String> mFeedPhotoList = new ArrayList<>();

        public PhotoViewHolder(List<String> feedPhotoList, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mFeedPhotoList.addAll(feedPhotoList);
        }


        /**
         * Lays out the tile at position. feedPhoto is its URL, and photoNum is the total number of
         * photos in the feed, not the number shown.
         */
        public void bind(int position, String feedPhoto, int photoNum) {
            // The casts assume the image sits in a FrameLayout and the divider in a LinearLayout;
            // any other parent throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            // A single photo gets one 218dp tile and leaves the divider width alone, since the
            // divider is hidden below.
            if (photoNum == 1) {
                params.height = Methods.dipToPx(218);
                params.width = Methods.dipToPx(218);
                mImageView.setLayoutParams(params);
            } else if (photoNum == 2) {
                params.height = Methods.dipToPx(106);
                params.width = Methods.dipToPx(106);
                mImageView.setLayoutParams(params);

                LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) mPhotoDivider.getLayoutParams();
                dividerParam.width = Methods.dipToPx(6);
                mPhotoDivider.setLayoutParams(dividerParam);
            } else {
                params.height = Methods.dipToPx(70);
                params.width = Methods.dipToPx(70);
                mImageView.setLayoutParams(params);

                LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) mPhotoDivider.getLayoutParams();
                dividerParam.width = Methods.dipToPx(4);
                mPhotoDivider.setLayoutParams(dividerParam);
            }

            // Hides the divider after the last visible tile: position 0 of 1, position 1 of 2, or
            // position 2 when there are three or more. For example, photoNum 2 at position 0 keeps
            // it visible.
            if (photoNum == 1 || ((photoNum == 2) && position == 1) || (photoNum >= 3 && position == 2)) {
                mPhotoDivider.setVisibility(View.GONE);
            } else {
                mPhotoDivider.setVisibility(View.VISIBLE);
            }

            // Overlays the number of hidden photos on the third tile, sized to match the 70dp
            // tile. photoNum 5 gives "+2", while exactly 3 shows no label.
            if (photoNum > 3 && position == 2) {
                FrameLayout.LayoutParams countParam = (FrameLayout.LayoutParams) mPhotoCount.getLayoutParams();
                countParam.height = Methods.dipToPx(70);
                countParam.width = Methods.dipToPx(70);
                mPhotoCount.setLayoutParams(countParam);
                mPhotoCount.setVisibility(View.VISIBLE);
                mPhotoCount.setText("+" + (photoNum - 3));
            } else {
                // Every other case hides the label, which also resets a reused holder that showed
                // a count before.
                mPhotoCount.setVisibility(View.GONE);
            }

            // The radius and four corner flags are chosen from position and photoNum and passed on
            // to RoundTransform. For example, position 0 of 3 photos gives radius 4 with topRight
            // and bottomRight set.
            float radius = 0f;
            boolean topLeft = false;
            boolean bottomLeft = false;
            boolean topRight = false;
            boolean bottomRight = false;

            switch (position) {
                case 0:
                    // A lone photo uses radius 8 with all four flags cleared.
                    if (photoNum == 1) {
                        radius = 8f;
                        topLeft = false;
                        bottomLeft = false;
                        topRight = false;
                        bottomRight = false;
                    } else {
                        // The first of several tiles uses radius 6 when there are two photos and 4
                        // when there are three or more, with the right-hand flags set.
                        if (photoNum == 2) {
                            radius = 6f;
                        } else {
                            radius = 4f;
                        }
                        topLeft = false;
                        bottomLeft = false;
                        topRight = true;
                        bottomRight = true;
                    }
                    break;
                case 1:
                    // The second of two mirrors the first: radius 6 with the left-hand flags set.
                    if (photoNum == 2) {
                        radius = 6f;
                        topLeft = true;
                        bottomLeft = true;
                        topRight = false;
                        bottomRight = false;
                    } else {
                        radius = 0;//中间那个图片不需要圆角
                        topLeft = true;
                        bottomLeft = true;
                        topRight = true;
                        bottomRight = true;
                    }
                    break;
                // A third tile exists only when photoNum is at least 3, hence the fixed 4f radius.
                case 2:
                    radius = 4f;
                    topLeft = true;
                    bottomLeft = true;
                    topRight = false;
                    bottomRight = false;
                    break;
                // getItemCount never exceeds 3, so onBindViewHolder never passes a position that
                // reaches this branch.
                default:
                    radius = 0;
                    topLeft = true;
                    bottomLeft = true;
                    topRight = true;
                    bottomRight = true;
            }
            loadImageWithCornerRadius(RenrenApplication.getContext(), mImageView, radius, feedPhoto, topLeft, topRight, bottomLeft, bottomRight);

        }

        private void loadImageWithCornerRadius(Context context, ImageView imageView, float cornerRadius, String url, boolean topLeft,
                                               boolean topRight, boolean bottomLeft, boolean bottomRight) {
            // A single RequestOptions carries the default article image as placeholder and error
            // drawable together with the rounding transform, so fallback images are rounded the
            // same way.
            RoundTransform roundTransform = new RoundTransform(context, cornerRadius);
            roundTransform.setRoundedCorners(topLeft, topRight, bottomLeft, bottomRight);
            Integer imageId = R.drawable.rss_article_default_img;
            RequestOptions options = new RequestOptions().placeholder(R.drawable.rss_article_default_img)
                    .error(R.drawable.rss_article_default_img).transform(roundTransform);
            // With a URL, the default drawable loads as a thumbnail under the same options while
            // the real image loads. An empty or null URL loads only the default drawable.
            if (!TextUtils.isEmpty(url)) {
                GlideApp.with(context)
                        .asDrawable()
                        .load(url)
                        .thumbnail(GlideApp.with(context)
                                .asDrawable()
                                .load(imageId)
                                .apply(options))
                        .apply(options)
                        .into(imageView);
            } else {
                GlideApp.with(context)
                        .asDrawable()
                        .load(imageId)
                        .apply(options)
                        .into(imageView);
            }
        }

    }
}
