/*
 * Connects ListingAddressFragment's view fields to the views of its inflated layout and routes
 * clicks on the create-listing row to onClickLayoutCreateListing. unbind undoes both and may run
 * only once.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SearchEditText;

public class ListingAddressFragment_ViewBinding implements Unbinder {
  private ListingAddressFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View layoutCreateListingView;

  public ListingAddressFragment_ViewBinding(final ListingAddressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_address_edit_text, "field 'mSearchEditText'", SearchEditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_search, "field 'mCancel'", TextView.class);
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_create_listing, "field 'mLayoutCreateListing' and method 'onClickLayoutCreateListing'");
    target.mLayoutCreateListing = view;
    layoutCreateListingView = view;
    // DebouncingOnClickListener drops repeat clicks that come too soon after an accepted one, so a
    // double tap opens the publisher once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutCreateListing();
      }
    });
    target.mTxtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'mTxtCity'", TextView.class);
    target.mSuggestedAddressView = Utils.findRequiredViewAsType(source, R.id.suggested_address, "field 'mSuggestedAddressView'", TextView.class);
    target.mLayoutNoInput = Utils.findRequiredView(source, R.id.layout_no_input, "field 'mLayoutNoInput'");
  }

  @Override
  public void unbind() {
    ListingAddressFragment target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mCancel = null;
    target.mSearchResultListView = null;
    target.mLayoutCreateListing = null;
    target.mTxtCity = null;
    target.mSuggestedAddressView = null;
    target.mLayoutNoInput = null;

    // Removing the listener stops the row view from keeping a reference to the fragment.
    layoutCreateListingView.setOnClickListener(null);
    layoutCreateListingView = null;
  }
}
