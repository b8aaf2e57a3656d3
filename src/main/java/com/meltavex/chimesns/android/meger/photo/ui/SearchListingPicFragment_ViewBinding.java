/*
 * Wires a SearchListingPicFragment's view fields and its clear-recent click handler from an
 * inflated view tree, and undoes that wiring on unbind. The constructor looks up six required
 * views by id and casts each to its field type. It then attaches a click listener that calls
 * onClearClicked. unbind nulls the same fields and detaches that listener, and it works only once:
 * a second call throws.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class SearchListingPicFragment_ViewBinding implements Unbinder {
  private SearchListingPicFragment target;

  /**
   * Held so unbind can detach the listener it set.
   */
  private View clearRecentButton;

  public SearchListingPicFragment_ViewBinding(SearchListingPicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_address_edit_text, "field 'mSearchEditText'", SearchEditText.class);
    target.mRecentLayout = Utils.findRequiredViewAsType(source, R.id.recent_layout, "field 'mRecentLayout'", LinearLayout.class);
    target.mRecentListView = Utils.findRequiredViewAsType(source, R.id.recent_list, "field 'mRecentListView'", ListView.class);
    target.mSearchResultListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchResultListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    target.mPhotoListView = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'mPhotoListView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.clear_recent_address, "method 'onClearClicked'");
    clearRecentButton = view;
    // The ButterKnife debouncing listener ignores clicks arriving right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchListingPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the throw above.
    this.target = null;

    target.mSearchEditText = null;
    target.mRecentLayout = null;
    target.mRecentListView = null;
    target.mSearchResultListView = null;
    target.mEmptyView = null;
    target.mPhotoListView = null;

    // Detaching the listener drops the anonymous class's hold on the fragment.
    clearRecentButton.setOnClickListener(null);
    clearRecentButton = null;
  }
}
