/*
 * Binds the picked PhotoBean list to SelectPhotoViewHolder rows. The list is kept by reference,
 * not copied, so whoever removes a photo must also notify this adapter. onCreateViewHolder ignores
 * parent and viewType because the holder builds its own view.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.meger.photo.viewholder.SelectPhotoViewHolder;
import com.meltavex.chimesns.android.photo.PhotoBean;

import java.util.List;

/**
 * The photos picked so far; a tap on a photo's delete button is posted by SelectPhotoViewHolder
 * as event 1015 with the photo.
 */
public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoViewHolder> {

    private List<PhotoBean> mData;

    public SelectPhotoAdapter(List<PhotoBean> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(SelectPhotoViewHolder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public SelectPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectPhotoViewHolder();
    }
}
