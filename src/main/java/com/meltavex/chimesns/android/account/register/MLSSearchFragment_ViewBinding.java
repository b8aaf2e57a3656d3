/*
 * Connects MLSSearchFragment's view fields to views found by id under the given root, and routes
 * taps on the cancel button and the not-listed row to searchCancelClick and onNotListedClick. The
 * constructor must run before the fragment touches those fields. unbind reverses it by nulling
 * every field and removing both click listeners. A second unbind throws IllegalStateException
 * because target is already null.
 */
package com.meltavex.chimesns.android.account.register;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;
import com.meltavex.chimesns.android.view.SearchEditText;

public class MLSSearchFragment_ViewBinding implements Unbinder {
  private MLSSearchFragment target;

  /**
   * Kept so unbind can detach the click listeners after the fragment's fields have been cleared.
   */
  private View searchCancelView;

  private View notListedView;

  public MLSSearchFragment_ViewBinding(final MLSSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent or has another
    // type, so a layout lacking any of these views cannot be bound.
    target.mlsList = Utils.findRequiredViewAsType(source, R.id.mls_list, "field 'mlsList'", RecyclerView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_mls_edit_text, "field 'searchEditText'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel_btn, "field 'searchCancel' and method 'searchCancelClick'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel_btn, "field 'searchCancel'", TextView.class);
    searchCancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls
    // searchCancelClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchCancelClick();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardRelativeLayout.class);
    // The not-listed row stays a plain View, since the fragment only changes its visibility and
    // handles its clicks.
    view = Utils.findRequiredView(source, R.id.not_listed, "field 'notListedLayout' and method 'onNotListedClick'");
    target.notListedLayout = view;
    notListedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotListedClick();
      }
    });
    target.notListedIcon = Utils.findRequiredViewAsType(source, R.id.icon_local, "field 'notListedIcon'", ImageView.class);
    target.notListedTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'notListedTitle'", TextView.class);
    target.notListedText = Utils.findRequiredViewAsType(source, R.id.content_msg, "field 'notListedText'", TextView.class);
    target.mSuggestView = Utils.findRequiredViewAsType(source, R.id.suggested_agent, "field 'mSuggestView'", TextView.class);
  }

  @Override
  public void unbind() {
    MLSSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind reach the exception above.
    this.target = null;

    target.mlsList = null;
    target.mTopTitle = null;
    target.searchEditText = null;
    target.searchCancel = null;
    target.mEmptyView = null;
    target.mKeyboardLayout = null;
    target.notListedLayout = null;
    target.notListedIcon = null;
    target.notListedTitle = null;
    target.notListedText = null;
    target.mSuggestView = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    notListedView.setOnClickListener(null);
    notListedView = null;
  }
}
