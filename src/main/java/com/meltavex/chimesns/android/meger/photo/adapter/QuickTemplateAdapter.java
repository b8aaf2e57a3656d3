/*
 * Shows templates in a RecyclerView where position 0 is a store entry with its own view holder and
 * every later position is a template bound from the list. Both kinds report taps to one listener
 * with the position and the list element there, so the list's element at index 0 belongs to the
 * store entry.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.viewholder.QuickTemplateStoreViewHolder;
import com.meltavex.chimesns.android.meger.photo.viewholder.QuickTemplateViewHolder;

import java.util.List;

public class QuickTemplateAdapter extends RecyclerView.Adapter {
    public static final int TEMPLATE_STORE = 0x1;

    private List<TemplateNameAndEx> mDataList;
    private OnItemClickListener mItemClickListener;

    public QuickTemplateAdapter(List<TemplateNameAndEx> dataList,
                                OnItemClickListener listener) {
        this.mDataList = dataList;
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets TEMPLATE_STORE. Every other position gets the superclass default of 0,
        // which onCreateViewHolder maps to a template holder.
        if (position == 0) {
            return TEMPLATE_STORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The store holder is never bound to data, but its click still hands the listener
        // mDataList.get(0).
        if (position == 0) {
            ((QuickTemplateStoreViewHolder) holder).itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time because the bound position can be
                            // outdated after inserts or removals. NO_POSITION means the holder is
                            // no longer tied to an item, and the tap is then dropped.
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                mItemClickListener.onItemClick(adapterPosition, mDataList.get(0));
                            }
                        }
                    });
        } else {
            ((QuickTemplateViewHolder) holder).bind(mDataList.get(position));
            // Each bind sets a new listener that replaces the previous one, so a recycled holder
            // does not keep its old listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(adapterPosition,
                                mDataList.get(adapterPosition));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TEMPLATE_STORE == viewType) {
            return new QuickTemplateStoreViewHolder(parent);
        } else {
            return new QuickTemplateViewHolder(parent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TemplateNameAndEx templateBean);
    }
}
