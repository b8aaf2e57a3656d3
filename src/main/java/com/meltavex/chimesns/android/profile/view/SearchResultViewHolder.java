/*
 * Shows the text of one search result in the city_name label.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.profile.model.SearchResultInfo;

public class SearchResultViewHolder extends BaseViewHolder{

  private TextView cityName;

  public SearchResultViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public final void initView() {
    // initView must run before bindData, because bindData writes into this field.
    cityName = (TextView) itemView.findViewById(R.id.city_name);
  }

  @Override
  public final void bindData(Object data) {
    // Data of any type other than SearchResultInfo throws ClassCastException here.
    SearchResultInfo info = (SearchResultInfo) data;
    cityName.setText(info.result);
  }

}
