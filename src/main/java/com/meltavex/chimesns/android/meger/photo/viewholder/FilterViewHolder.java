/*
 * Holds one row of the filter list: bind shows a ComboEffect's name and preview image, and marks
 * custom effects with a background and, unless their filter type is NORMAL, a progress view. A tap
 * anywhere in the row posts an EventCenter with code 1017 and the row's adapter position on the
 * default EventBus.
 */
package com.meltavex.chimesns.android.meger.photo.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.meger.photo.filter.ComboEffect;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.filter.gpuimage.FilterType;

import org.greenrobot.eventbus.EventBus;

public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView mImgView;
    private final View mBgView;
    private final View mProgressView;
    private final TextView mNameView;

    public FilterViewHolder() {
        super(AppUtils.inflate2(R.layout.list_filter_item));
        mImgView = itemView.findViewById(R.id.list_filter_item_iv);
        mBgView = itemView.findViewById(R.id.list_filter_item_bg);
        mProgressView = itemView.findViewById(R.id.list_filter_item_progess);
        mNameView = itemView.findViewById(R.id.list_filter_item_name);

        this.itemView.setOnClickListener(this);
    }

    public void bind(ComboEffect effect) {
        mNameView.setText(effect.filterName);
        if(effect.isCustom){
            mBgView.setVisibility(View.VISIBLE);
            if(effect.filterType != FilterType.NORMAL){
                mProgressView.setVisibility(View.VISIBLE);
            }else{
                mProgressView.setVisibility(View.GONE);
            }

        }else{
            // Each branch sets both views because recycled holders otherwise keep the previous
            // row's state.
            mProgressView.setVisibility(View.GONE);
            mBgView.setVisibility(View.GONE);
        }

        mImgView.setImageResource(effect.filterDrawableResourceId);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition yields RecyclerView.NO_POSITION (-1) if the row was removed or a
        // layout is pending, and subscribers receive that value too.
        EventBus.getDefault().post(new EventCenter<>(1017, getAdapterPosition()));
    }
}
