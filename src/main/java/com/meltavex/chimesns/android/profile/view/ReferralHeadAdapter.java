/*
 * Shows a row of friend head images from a list of URLs. Each image loads through ImageLoader,
 * with the default head as both the loading and the failure image. setItems replaces the list and
 * the showMore flag together, then refreshes every row. When the flag is set, the item at position
 * 4 gets a "more" mask over its image.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;

import java.util.ArrayList;
import java.util.List;

public class ReferralHeadAdapter extends RecyclerView.Adapter<ReferralHeadAdapter.FriendHeadViewHolder> {

    /**
     * The adapter owns this list: setItems clears it and copies entries in, and a null list leaves
     * it empty.
     */
    private List<String> mUrlList = new ArrayList<>();
    private boolean mShowMore;

    @Override
    public int getItemCount() {
        return mUrlList.size();
    }

    @Override
    public void onBindViewHolder(FriendHeadViewHolder holder, int position) {
        holder.bind(mUrlList.get(position));
    }

    @Override
    public FriendHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.referral_head_item, parent, false);
        return new FriendHeadViewHolder(view);
    }

    public void setItems(List<String> urlList, boolean showMore) {
        mShowMore = showMore;
        mUrlList.clear();
        if (urlList != null) {
            mUrlList.addAll(urlList);
        }
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so that bind can read the adapter's mShowMore.
     */
    class FriendHeadViewHolder extends RecyclerView.ViewHolder {

        ImageView mHeadView;
        View mMoreMask;


        FriendHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(String url) {
            LoadOptions options = LoadOptions.newInstance();
            options.loadingId = R.drawable.common_default_head;
            options.failId = R.drawable.common_default_head;
            ImageLoader.loadUrlWithOptions(mHeadView, url, options.build());
            // the fifth head shows the "more" mask
            if (mShowMore && getAdapterPosition() == 4) {
                mMoreMask.setVisibility(View.VISIBLE);
            } else {
                // Recycled holders may still show the mask from position 4, so every other bind
                // hides it again.
                mMoreMask.setVisibility(View.GONE);
            }
        }
    }
}
