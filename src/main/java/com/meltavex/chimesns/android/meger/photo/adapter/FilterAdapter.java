/*
 * Binds a list of ComboEffect filters to FilterViewHolder rows. The list is kept by reference, not
 * copied, so the owner's later changes show only after a notify call. onCreateViewHolder ignores
 * parent and viewType because the holder builds its own view.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.meger.photo.filter.ComboEffect;
import com.meltavex.chimesns.android.meger.photo.viewholder.FilterViewHolder;

import java.util.List;

/**
 * Filter thumbnails; a tap is posted by FilterViewHolder as event 1017 with the position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    private List<ComboEffect> mData;

    public FilterAdapter(List<ComboEffect> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder();
    }
}
