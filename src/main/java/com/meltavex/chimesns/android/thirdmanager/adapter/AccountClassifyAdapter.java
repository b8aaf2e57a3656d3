/*
 * Supplies SocialAccount rows to the shared base adapter, which asks getViewHolder for a holder
 * per position; here every row gets a fresh AccountClassifyViewHolder.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.thirdmanager.viewholder.AccountClassifyViewHolder;

import java.util.List;

public class AccountClassifyAdapter extends BaseAdapter<SocialAccount> {

    public AccountClassifyAdapter(final Context context, final List<SocialAccount> dataList) {
        super(context, dataList);
    }

    /**
     * Position, parent and list are ignored, so all rows share one holder type whatever the
     * account is.
     */
    @Override
    public BaseViewHolder<SocialAccount> getViewHolder(final int position, final ViewGroup parent,
            final List<SocialAccount> dataList) {
        // 在这个回调函数里要保证所有可能出现的layout type被分发到合适的view holder
        return new AccountClassifyViewHolder();
    }
}
