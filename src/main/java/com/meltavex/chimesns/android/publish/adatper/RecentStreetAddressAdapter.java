/*
 * Lists recently used street addresses with the same row layout and holder as search results, but
 * shows each item's plain street address rather than its highlighted one.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.List;

public class RecentStreetAddressAdapter extends BaseAdapter<StreetMlsItem> {
    public RecentStreetAddressAdapter(Context context, List<StreetMlsItem> dataSet) {
        super(context, dataSet);
    }

    @Override
    protected RecentAddressViewHolder getViewHolder(int viewType, ViewGroup parent, List<StreetMlsItem> datas) {
        View view = AppUtils.inflate2(R.layout.listing_address_search_item);
        return new RecentAddressViewHolder(view);
    }

    /**
     * Inherits the final view lookups and hidden arrow of AddressViewHolder and only replaces
     * which text is bound.
     */
    static class RecentAddressViewHolder extends AddressViewHolder {

        RecentAddressViewHolder(View view) {
            super(view);
        }

        @Override
        protected final void bindData(StreetMlsItem data) {
            addressView.setText(data.getStreetAddress());
        }
    }
}
