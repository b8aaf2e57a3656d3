/*
 * Shows a list of CommentBean items in the pull-to-refresh LoadMoreAdapter. getCount reports the
 * list size, onCreateItemViewHolder builds a CommentViewHolder, and onBindItemViewHolder hands the
 * item at that position to the holder's bind method.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.thirdmanager.bean.CommentBean;
import com.meltavex.chimesns.android.thirdmanager.viewholder.CommentViewHolder;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.List;

public class CommentAdapter extends LoadMoreAdapter<CommentViewHolder> {

    /**
     * Kept by reference, not copied, so items the caller adds or removes show up after the next
     * refresh.
     */
    private final List<CommentBean> mDataList;

    public CommentAdapter(final Context context, final List<CommentBean> dataList) {
        super(context);
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    protected void onBindItemViewHolder(final CommentViewHolder holder, final int position) {
        holder.bind(mDataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        // viewType and parent are not used; every holder is built the same way.
        final CommentViewHolder holder = new CommentViewHolder();
        return holder;
    }
}
