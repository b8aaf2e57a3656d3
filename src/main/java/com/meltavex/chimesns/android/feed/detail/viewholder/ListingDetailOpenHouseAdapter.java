/*
 * RecyclerView adapter that shows a listing's open-house entries, one feed_listing_item_open_house
 * row per ListingOpenHouseInfo. setItems replaces the list's contents and refreshes every row.
 * onBindViewHolder fills each row's text views and shows a divider under every row except the
 * last.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.feed.model.ListingOpenHouseInfo;

import java.util.ArrayList;
import java.util.List;

public class ListingDetailOpenHouseAdapter extends RecyclerView.Adapter<ListingDetailOpenHouseAdapter.OpenHouseViewHolder> {

    private List<ListingOpenHouseInfo> mList = new ArrayList<>();
    private Context mContext;

    public ListingDetailOpenHouseAdapter(List<ListingOpenHouseInfo> list, Context context) {
        // Stores the reference passed in, replacing the field's initial ArrayList, so setItems
        // clears and refills that same list object. A null list would fail in getItemCount.
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(OpenHouseViewHolder holder, int position) {
        holder.bindView(mList.get(position));
        // Reset to visible first because a recycled holder may still carry GONE from an earlier
        // last row. For example, with 3 items only position 2 hides its divider.
        holder.mDivider.setVisibility(View.VISIBLE);
        if (position == mList.size() - 1){
            holder.mDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public OpenHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.feed_listing_item_open_house, parent, false);

        return new OpenHouseViewHolder(view);
    }

    /**
     * Returns the adapter's backing list rather than the argument, after notifyDataSetChanged has
     * asked for every row to be rebound.
     */
    public List<ListingOpenHouseInfo> setItems(List<ListingOpenHouseInfo> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
        return mList;
    }

    class OpenHouseViewHolder extends RecyclerView.ViewHolder {
        TextView mStartDate;
        TextView mStartTime;
        TextView mEndDate;
        TextView mEndTime;
        View mDivider;

        public OpenHouseViewHolder(View itemView) {
            super(itemView);
            // Fills the four TextView fields and mDivider through the matching _ViewBinding class.
            // bindView needs these fields set.
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ListingOpenHouseInfo info) {
            mStartDate.setText(info.openHouseDate);
            mStartTime.setText(info.startTime);
            mEndDate.setText(info.endTime);
            mEndTime.setText(info.remark);
        }
    }

}
