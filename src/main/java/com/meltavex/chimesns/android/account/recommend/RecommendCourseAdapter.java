/*
 * RecyclerView adapter for a fixed list of recommended courses: the constructor copies the given
 * items, onCreateViewHolder inflates one RecommendCourseViewHolder per row, and onBindViewHolder
 * passes each item with its position and the total count to that holder's bind.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter's own list, so adding to or removing from the caller's list later does not
     * change the rows; a null list leaves it empty.
     */
    private List<RecommendCourseItem> mItems = new ArrayList<>();

    RecommendCourseAdapter(Context context, List<RecommendCourseItem> items) {
        mContext = context;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecommendCourseViewHolder) holder).bind(mItems.get(position), position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendCourseViewHolder(mContext, parent);
    }
}
