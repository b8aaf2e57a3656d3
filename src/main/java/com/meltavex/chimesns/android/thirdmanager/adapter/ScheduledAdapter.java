/*
 * Shows scheduled FeedBean items in a LoadMoreAdapter list. The count comes from the list given to
 * the constructor, each holder is a ScheduleViewHolder built from the stored context and the
 * parent, and binding passes the item at the position to setData.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.viewholder.ScheduleViewHolder;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.List;

public class ScheduledAdapter extends LoadMoreAdapter<ScheduleViewHolder> {

    /**
     * Held by reference, so the caller can change the feeds in place and then refresh the adapter.
     */
    private final List<FeedBean> mScheduledFeedBeanList;
    private final Context mContext;

    /**
     * The Activity is also kept as the context every ScheduleViewHolder is built with.
     */
    public ScheduledAdapter(final Activity context, final List<FeedBean> list) {
        super(context);
        mScheduledFeedBeanList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mScheduledFeedBeanList.size();
    }

    @Override
    protected void onBindItemViewHolder(final ScheduleViewHolder holder, final int position) {
        holder.setData(mScheduledFeedBeanList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        return new ScheduleViewHolder(mContext, parent);
    }
}
