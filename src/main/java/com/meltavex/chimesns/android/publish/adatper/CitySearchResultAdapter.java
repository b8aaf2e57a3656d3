/*
 * Lists city names for a search screen; each row's holder gets this adapter so it can read the
 * current search key while binding and highlight it.
 */
package com.meltavex.chimesns.android.publish.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;

import java.util.List;

public class CitySearchResultAdapter extends BaseAdapter<String> {
    private String mSearchKey;

    public CitySearchResultAdapter(Context context, List<String> dataSet) {
        super(context, dataSet);
    }


    @Override
    public BaseViewHolder<String> getViewHolder(int position, ViewGroup parent, List<String> datas) {
        // Rows are inflated against the parent without attaching, leaving attachment to the list
        // view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_city_search_item, parent, false);
        return new CityViewHolder(this, itemView);
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    /**
     * Calling notifyDataSetChanged makes every visible row rebind, so highlighting follows the new
     * key without changing the data.
     */
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
        notifyDataSetChanged();
    }
}
