/*
 * Supplies the friend request list to a RecyclerView through the load-more base adapter. setData
 * copies the caller's list into the adapter's own list and refreshes every row. Each row gets a
 * FriendRequestViewHolder wired to the callback given at construction.
 */
package com.meltavex.chimesns.android.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.data.NewsFriendItem;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestsAdapter extends LoadMoreAdapter<FriendRequestViewHolder> {

    private List<NewsFriendItem> mNewsFriendItems = new ArrayList<NewsFriendItem>();
    private OnItemClickCallback mCallback;
    private Context mContext;

    public FriendRequestsAdapter(Context context,OnItemClickCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        // The count covers only request items, and onBindItemViewHolder indexes the same list.
        return mNewsFriendItems.size();
    }

    @Override
    protected void onBindItemViewHolder(FriendRequestViewHolder holder, int position) {
        holder.bindData(mNewsFriendItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FriendRequestViewHolder(mContext, AppUtils.inflateInto(R.layout.notification_friend_reqeust_item_layout, parent), mCallback);
    }

    public void setData(List<NewsFriendItem> friendItems) {
        // Copies the contents rather than keeping the reference. Later changes to the caller's
        // list show only after the next setData.
        mNewsFriendItems.clear();
        mNewsFriendItems.addAll(friendItems);
        notifyDataSetChanged();
    }
}
