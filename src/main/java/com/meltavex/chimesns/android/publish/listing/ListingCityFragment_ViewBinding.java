/*
 * Connects ListingCityFragment to its layout: it finds each view by id, assigns it to the
 * fragment's package-visible fields, and wires debounced clicks on the current-location row and
 * the clear icon to onCurrentLocationClicked and onClearClicked. unbind reverses this by nulling
 * every field and removing both listeners, and a second unbind call throws.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class ListingCityFragment_ViewBinding implements Unbinder {
  private ListingCityFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewCurrentLocation;

  private View viewClearRecentCity;

  @UiThread
  public ListingCityFragment_ViewBinding(final ListingCityFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_city_edit_text, "field 'mSearchEditText'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.current_location, "field 'mCurrentLocation' and method 'onCurrentLocationClicked'");
    target.mCurrentLocation = view;
    viewCurrentLocation = view;
    // Debouncing drops rapid repeat taps, so one tap triggers one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentLocationClicked();
      }
    });
    target.mRecentSearchTitle = Utils.findRequiredViewAsType(source, R.id.recent_search_title, "field 'mRecentSearchTitle'", LinearLayout.class);
    target.mRecentListView = Utils.findRequiredViewAsType(source, R.id.recent_list, "field 'mRecentListView'", ListView.class);
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    view = Utils.findRequiredView(source, R.id.clear_recent_city, "field 'mClearImg' and method 'onClearClicked'");
    // Found as a plain View to attach the listener, then cast for the typed field.
    target.mClearImg = Utils.castView(view, R.id.clear_recent_city, "field 'mClearImg'", ImageView.class);
    viewClearRecentCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingCityFragment target = this.target;
    // A second unbind fails at once instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mCurrentLocation = null;
    target.mRecentSearchTitle = null;
    target.mRecentListView = null;
    target.mSearchResultListView = null;
    target.mEmptyView = null;
    target.mClearImg = null;

    viewCurrentLocation.setOnClickListener(null);
    viewCurrentLocation = null;
    viewClearRecentCity.setOnClickListener(null);
    viewClearRecentCity = null;
  }
}
