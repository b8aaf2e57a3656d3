/*
 * Lists search results, inflating each row from listing_city_search_item and showing it with a
 * SearchResultViewHolder. The data list and the binding flow come from the BaseAdapter parent.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.profile.model.SearchResultInfo;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter<SearchResultInfo> {
  public SearchResultAdapter(Context context, List<SearchResultInfo> data) {
    super(context, data);
  }

  @Override
  public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, List<SearchResultInfo> data) {
    // Every viewType gets the same row layout. attachToRoot is false because the list attaches the
    // row itself.
    return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_city_search_item, parent, false));
  }
}
