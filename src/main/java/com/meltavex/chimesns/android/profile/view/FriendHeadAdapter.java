/*
 * Lists friend head images in a RecyclerView, one row per URL. setItems replaces the URLs and the
 * show-more flag, then redraws every row. Each holder loads its URL into the head image and reads
 * the adapter's flag, through the inner class's outer reference, to show or hide the mask.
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

public class FriendHeadAdapter extends RecyclerView.Adapter<FriendHeadAdapter.FriendHeadViewHolder> {

    private List<String> mUrlList = new ArrayList<>();

    private boolean mShowMore;

    @Override
    public int getItemCount() {
        return mUrlList.size();
    }

    @Override
    public void onBindViewHolder(FriendHeadViewHolder holder, int position) {
        String url = mUrlList.get(position);
        holder.bind(url);
    }

    @Override
    public FriendHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_friend_head_item, parent, false);
        return new FriendHeadViewHolder(view);
    }

    /**
     * A null list empties the adapter; otherwise the URLs are copied in, so later edits to the
     * caller's list show only after the next setItems. The full refresh is what carries a new
     * showMore to rows already on screen.
     */
    public void setItems(List<String> items, boolean showMore) {
        mShowMore = showMore;
        mUrlList.clear();
        if (null != items) {
            mUrlList.addAll(items);
        }
        notifyDataSetChanged();
    }

    class FriendHeadViewHolder extends RecyclerView.ViewHolder {

        ImageView mHeadView;

        View mMoreMask;

        FriendHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(String url) {
            LoadOptions options = LoadOptions.create();
            // The default head serves as both placeholder and error image, so a row shows it while
            // loading and when loading fails.
            options.placeholderResId = R.drawable.common_default_head;
            options.errorResId = R.drawable.common_default_head;
            ImageLoader.loadUrlWithOptions(mHeadView, url, options.build());
            // only the fourth head shows the "more" mask
            mMoreMask.setVisibility(mShowMore && getAdapterPosition() == 3 ? View.VISIBLE : View.GONE);
        }
    }
}
