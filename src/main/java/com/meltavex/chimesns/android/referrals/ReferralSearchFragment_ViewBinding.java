/*
 * Connects ReferralSearchFragment to its layout. The constructor looks up the three required views
 * by id, casts them to their field types, and routes clicks on the cancel view to cancel(). unbind
 * releases those references again. It may be called only once, since a second call finds no target
 * and throws.
 */
package com.meltavex.chimesns.android.referrals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.view.SearchEditText;

public class ReferralSearchFragment_ViewBinding implements Unbinder {
  private ReferralSearchFragment target;

  private View cancelView;

  @UiThread
  public ReferralSearchFragment_ViewBinding(final ReferralSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_network, "field 'mSearchEditText'", SearchEditText.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyErrorView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    cancelView = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a quick double tap
    // calls cancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.searchResultList = null;
    target.mEmptyView = null;

    // Detaches the click listener so the cancel view no longer holds the fragment through it.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
