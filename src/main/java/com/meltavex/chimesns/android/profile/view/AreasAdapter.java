/*
 * Shows a list of strings in a RecyclerView, one TextView row per entry, and reports taps to a
 * Callback by adapter position.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

import java.util.List;

public class AreasAdapter
extends RecyclerView.Adapter<AreasAdapter.AreasViewHolder> {
    /**
     * Held by reference, not copied; item count and binding read it live, so it must not change
     * without notifying the adapter.
     */
    private List<String> mAreas;
    private Callback mCallback;

    public AreasAdapter(List<String> list, Callback callback) {
        this.mAreas = list;
        this.mCallback = callback;
    }

    @Override
    public int getItemCount() {
        return this.mAreas.size();
    }

    @Override
    public void onBindViewHolder(AreasViewHolder areasViewHolder, int position) {
        areasViewHolder.bind(this.mAreas.get(position));
    }

    @Override
    public AreasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.areas_item_layout, viewGroup, false);
        final AreasViewHolder holder = new AreasViewHolder(view);
        // With a null callback, rows get no click listener at all, so taps do nothing.
        if (this.mCallback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View clickedView) {
                    // The position is read at click time, so a recycled holder reports its current
                    // row. It can be RecyclerView.NO_POSITION (-1) while the item is being
                    // removed.
                    AreasAdapter.this.mCallback.onAreaSelected(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    class AreasViewHolder
    extends RecyclerView.ViewHolder {
        AreasViewHolder(View view) {
            super(view);
        }

        /**
         * The cast requires the root view of areas_item_layout to be a TextView.
         */
        void bind(String string) {
            ((TextView)this.itemView).setText(string);
        }
    }

    public static interface Callback {
        public void onAreaSelected(int position);
    }

}
