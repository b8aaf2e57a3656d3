/*
 * Shows a horizontal row of feed items followed by one extra "view all" cell, whose clicks go to
 * an optional listener. Feed items are bound through FeedRecyclerViewHolder, and each item's view
 * template decides its view type.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.view.FeedRecyclerViewHolder;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFeedAdapter extends RecyclerView.Adapter {

    /**
     * Negative so it cannot clash with template types, which are ordinal + 1 and therefore at
     * least 1.
     */
    private static final int TYPE_VIEW_ALL = -999;

    private OnViewAllClickListener onViewAllClickListener;
    private List<FeedModel> mFeedItemList = new ArrayList<>();
    private Activity mActivity;

    public HorizontalFeedAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIEW_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_view_all, parent, false);
            return new ViewHolder(view);
        } else {
            // Reverses getItemViewType: type 3 comes from ordinal 2 and maps back to values()[2].
            return new FeedRecyclerViewHolder(mActivity, FeedViewTemplate.values()[viewType - 1].createInListViewHolder(mActivity, parent, 1));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_VIEW_ALL) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The listener is read at click time, so one set after binding still receives clicks.
            holder.tvViewAll.setOnClickListener(v -> {
                if (onViewAllClickListener != null) {
                    onViewAllClickListener.onViewAllClick(v);
                }
            });
        } else {
            FeedRecyclerViewHolder holder = (FeedRecyclerViewHolder) viewHolder;
            holder.bindViews(mFeedItemList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of feed items, for the trailing view-all cell; an empty list
        // still shows that cell.
        return (mFeedItemList == null ? 0 : mFeedItemList.size()) + 1;
    }

    public void setFeedItems(List<FeedModel> items) {
        mFeedItemList.clear();
        // Copies the items into the adapter's own list; a null list fails in addAll.
        mFeedItemList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the view-all cell; e.g. with 3 items the count is 4 and
        // position 3 is that cell.
        if (position == getItemCount() - 1) {
            return TYPE_VIEW_ALL;
        } else {
            FeedModel data = mFeedItemList.get(position);
            return data.getViewTemplate().ordinal() + 1;
        }
    }

    public void setOnViewAllClickListener(OnViewAllClickListener onViewAllClickListener) {
        this.onViewAllClickListener = onViewAllClickListener;
    }

    public interface OnViewAllClickListener {
        void onViewAllClick(View v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_view_all)
        TextView tvViewAll;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
