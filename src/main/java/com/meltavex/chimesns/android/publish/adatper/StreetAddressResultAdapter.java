/*
 * Lists street-address search results, each row inflated from the shared address layout and bound
 * by AddressViewHolder to show the item's highlighted address.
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

public class StreetAddressResultAdapter extends BaseAdapter<StreetMlsItem> {

    public StreetAddressResultAdapter(Context context, List<StreetMlsItem> dataSet) {
        super(context, dataSet);
    }


    @Override
    protected AddressViewHolder getViewHolder(int viewType, ViewGroup parent, List<StreetMlsItem> datas) {
        View view = AppUtils.inflate2(R.layout.listing_address_search_item);
        // A new holder is created per call; viewType is ignored since every row uses the same
        // layout.
        return new AddressViewHolder(view);
    }
}
