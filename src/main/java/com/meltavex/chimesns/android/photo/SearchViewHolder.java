/*
 * A grid cell with no bound data; each tap posts event 1023 on the default EventBus, and its
 * subscribers decide what follows.
 */
package com.meltavex.chimesns.android.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜图的ViewHodler
 *
 */
class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    SearchViewHolder(ViewGroup parent)
    {
        super(AppUtils.inflateInto(R.layout.grid_photo_search_item, parent));
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new EventCenter(1023));
    }
}
