/*
 * Gives Paginate its footer row: onCreateViewHolder inflates default_footer_layout against the
 * list without attaching it, and onBindViewHolder writes the loading string into that row's
 * loadmore_textView.
 */
package com.meltavex.chimesns.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.paginate.recycler.LoadingListItemCreator;

/** The row Paginate shows at the end of a list while the next page loads: a spinner and a text. */
public class CustomLoadingListItemCreator implements LoadingListItemCreator {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_footer_layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.loadmore_textView);
        // position is ignored; every bind shows the same text.
        text.setText(R.string.load_more_loading);
    }
}
