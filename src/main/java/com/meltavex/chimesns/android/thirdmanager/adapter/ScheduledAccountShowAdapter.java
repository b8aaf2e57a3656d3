/*
 * Lists SocialAccount rows through the shared base adapter, where each position is given a new
 * ScheduledAccountShowViewHolder.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.viewholder.ScheduledAccountShowViewHolder;

import java.util.List;

public class ScheduledAccountShowAdapter extends BaseAdapter<SocialAccount> {
    public ScheduledAccountShowAdapter(final Context context, final List<SocialAccount> dataList) {
        super(context, dataList);
    }

    /**
     * Position, parent and data list play no part in the choice; one holder type serves every row.
     */
    @Override
    public BaseViewHolder<SocialAccount> getViewHolder(final int position, final ViewGroup parent,
            final List<SocialAccount> dataList) {
        return new ScheduledAccountShowViewHolder();
    }
}
