/*
 * Looks up the fragment's four views by id and assigns them to its package-visible fields when
 * constructed, failing if any view is missing or of the wrong type; unbind nulls those fields and
 * drops the fragment reference. The fragment must be bound this way before its onViewCreated code
 * touches the views.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class AreasEditFragment_ViewBinding implements Unbinder {
  private AreasEditFragment fragment;

  public AreasEditFragment_ViewBinding(AreasEditFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditText'", SearchEditText.class);
    fragment.mAreasRecyclerView = Utils.findRequiredViewAsType(source, R.id.areas_list, "field 'mAreasRecyclerView'", RecyclerView.class);
    fragment.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
    fragment.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
  }

  @Override
  public void unbind() {
    AreasEditFragment fragment = this.fragment;
    // A second unbind finds the reference already cleared and throws instead of silently doing
    // nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mSearchEditText = null;
    fragment.mAreasRecyclerView = null;
    fragment.mSearchResultListView = null;
    fragment.mEmptyView = null;
  }
}
