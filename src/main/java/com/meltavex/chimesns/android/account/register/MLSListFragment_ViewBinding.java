/*
 * Wires the fragment's view fields and its two click handlers to the inflated layout, and undoes
 * both on unbind. Every lookup is required, so the layout must contain each id with the stated
 * view type or binding fails. The search box and the not-listed row forward clicks to
 * onSearchClick and onNotListedClick through debouncing listeners. Their views are kept in fields
 * so unbind can remove those listeners.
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
import com.meltavex.chimesns.android.view.SearchEditText;

public class MLSListFragment_ViewBinding implements Unbinder {
  private MLSListFragment target;

  private View searchEditTextView;

  private View notListedView;

  /**
   * target is final because the click listeners capture it and call into the fragment.
   */
  public MLSListFragment_ViewBinding(final MLSListFragment target, View source) {
    this.target = target;

    View view;
    target.mlsList = Utils.findRequiredViewAsType(source, R.id.mls_list, "field 'mlsList'", RecyclerView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_mls_edit_text, "field 'searchEditText' and method 'onSearchClick'");
    // The same view serves as the searchEditText field and as the click target that opens search.
    target.searchEditText = Utils.castView(view, R.id.search_mls_edit_text, "field 'searchEditText'", SearchEditText.class);
    searchEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel_btn, "field 'searchCancel'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    view = Utils.findRequiredView(source, R.id.not_listed, "field 'notListedLayout' and method 'onNotListedClick'");
    // The not-listed row is bound as a plain View, so a view of any type with that id fits.
    target.notListedLayout = view;
    notListedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    MLSListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlsList = null;
    target.mTopTitle = null;
    target.searchEditText = null;
    target.searchCancel = null;
    target.mEmptyView = null;
    target.notListedLayout = null;
    target.notListedIcon = null;
    target.notListedTitle = null;
    target.notListedText = null;
    target.mSuggestView = null;

    // Removing the listeners means the views no longer reach the fragment through them.
    searchEditTextView.setOnClickListener(null);
    searchEditTextView = null;
    notListedView.setOnClickListener(null);
    notListedView = null;
  }
}
