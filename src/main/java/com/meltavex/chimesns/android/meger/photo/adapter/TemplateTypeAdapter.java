/*
 * Lists template categories as text rows. Each row shows a type's name and takes its selected
 * state from the bean. A tap reports the row's position through the callback and leaves any change
 * of selection to the caller.
 */
package com.meltavex.chimesns.android.meger.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateTypeBean;

import java.util.List;

public class TemplateTypeAdapter extends RecyclerView.Adapter<TemplateTypeAdapter.TypeViewHolder> {

    private List<TemplateTypeBean> mTypes;
    private Callback mCallback;

    public TemplateTypeAdapter(List<TemplateTypeBean> types, Callback callback) {
        this.mTypes = types;
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        holder.bind(mTypes.get(position));
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_type_item_layout
                , parent, false);
        final TypeViewHolder holder = new TypeViewHolder(view);
        // The listener is attached once, when the holder is created, and reads the current
        // position on each tap; with no callback, no listener is set. The position can be
        // NO_POSITION if the holder has been detached from its item, and it is passed on
        // unchanged.
        if (mCallback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onPositionClick(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    public interface Callback {
        void onPositionClick(int position);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {

        TypeViewHolder(View itemView) {
            super(itemView);
        }

        void bind(TemplateTypeBean type) {
            ((TextView) itemView).setText(type.name);
            itemView.setSelected(type.selected);
        }
    }
}
