/*
 * Feeds a list of InterestedEntity items into the rows of a load-more RecyclerView adapter.
 * setData replaces the list and refreshes the view, and getCount reports the list's size. Each new
 * row gets a ReferralInterestedViewHolder that shares the adapter's context and click callback,
 * and binding hands that holder the item and its position.
 */
package com.meltavex.chimesns.android.network;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.network.entity.InterestedEntity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReferralInterestedAdapter extends LoadMoreAdapter<ReferralInterestedViewHolder> {

    /**
     * Owned by the adapter and changed only by setData, so the rows never hold the caller's list
     * directly.
     */
    private List<InterestedEntity> mNewsFriendItems = new ArrayList<>();
    private OnInterestedClickCallback mCallback;
    private Context mContext;

    public ReferralInterestedAdapter(Context context, OnInterestedClickCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mNewsFriendItems.size();
    }

    @Override
    protected void onBindItemViewHolder(ReferralInterestedViewHolder holder, int position) {
        holder.bindData(mNewsFriendItems.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ReferralInterestedViewHolder(mContext,
                AppUtils.inflateInto(R.layout.interested_item_layout, parent)
        , mCallback);
    }

    /**
     * Clears and copies instead of keeping the reference, so later edits to the caller's list
     * reach the adapter only through another call. A null list throws from addAll.
     */
    public void setData(List<InterestedEntity> data) {
        mNewsFriendItems.clear();
        mNewsFriendItems.addAll(data);
        notifyDataSetChanged();
    }
}
