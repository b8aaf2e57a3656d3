/*
 * Binds a list of templates to a RecyclerView, one TemplateViewHolder per entry, and passes a
 * tapped entry's template to the listener.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.meger.photo.viewholder.TemplateViewHolder;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {

    private List<TemplateNameAndEx> mData;
    private OnItemClickListener mItemClickListener;

    public TemplateAdapter(List<TemplateNameAndEx> data,
                           OnItemClickListener listener) {
        this.mData = data;
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder holder, int position) {
        holder.bind(mData.get(position));
        // The listener is reset on every bind and looks up the holder's current adapter position
        // at click time, so the template it reports matches the row even after the list shifts. A
        // tap on a holder no longer tied to an item is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(mData.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(parent);
    }

    public interface OnItemClickListener {
        void onItemClick(TemplateNameAndEx templateBean);
    }
}
