/*
 * Holds the item list and recycles rows through their holders. getView reuses the holder kept in a
 * recycled view's tag, or asks the subclass for a new one. It then binds the item and returns the
 * holder's view.
 */
package com.meltavex.chimesns.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are BaseViewHolders: getViewHolder makes a holder for a new row (it is
 * given the row's view type), and each shown row gets its item through setData.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount never meets null.
        mList = list != null ? list : new ArrayList<T>();
    }

    protected abstract BaseViewHolder<T> getViewHolder(int viewType, ViewGroup parent, List<T> list);

    public List<T> getList() {
        // Returns the live list; changes made to it show only after notifyDataSetChanged.
        return mList;
    }

    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        // Reuse depends on the holder's item view carrying the holder as its tag. Without that, a
        // new holder is made for every row.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (BaseViewHolder<T>) convertView.getTag();
        } else {
            holder = getViewHolder(getItemViewType(position), parent, mList);
        }
        holder.setData(getItem(position));
        return holder.getItemView();
    }
}
