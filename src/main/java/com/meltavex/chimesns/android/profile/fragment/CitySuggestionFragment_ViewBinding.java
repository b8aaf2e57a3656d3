/*
 * ButterKnife binding for CitySuggestionFragment. The constructor finds the two search fields, the
 * result list and the empty view by id and assigns them to the fragment's package-private fields.
 * unbind nulls those fields and the target.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class CitySuggestionFragment_ViewBinding implements Unbinder {
  private CitySuggestionFragment target;

  public CitySuggestionFragment_ViewBinding(CitySuggestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mCitySearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text_city, "field 'mCitySearchEditText'", SearchEditText.class);
    target.mCompanySearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text_company, "field 'mCompanySearchEditText'", SearchEditText.class);
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    CitySuggestionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCitySearchEditText = null;
    target.mCompanySearchEditText = null;
    target.mSearchResultListView = null;
    target.mEmptyView = null;
  }
}
