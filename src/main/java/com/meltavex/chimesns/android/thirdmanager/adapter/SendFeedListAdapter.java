/*
 * Lists FeedBean items through the shared base adapter, creating a SendFeedListViewHolder for
 * every position with the inherited mContext.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.thirdmanager.bean.FeedBean;
import com.meltavex.chimesns.android.thirdmanager.viewholder.SendFeedListViewHolder;

import java.util.List;

public class SendFeedListAdapter extends BaseAdapter<FeedBean>  {

    public SendFeedListAdapter(final Context context, final List<FeedBean> dataList) {
        super(context, dataList);
    }

    /**
     * Position, parent and list are ignored; only the adapter's mContext reaches the holder.
     */
    @Override
    public BaseViewHolder<FeedBean> getViewHolder(final int position, final ViewGroup parent, final List<FeedBean> dataList) {
        return new SendFeedListViewHolder(mContext);
    }

}
