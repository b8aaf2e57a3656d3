/*
 * Connects ListingGuideFragment to its layout: it fills the guide TextView field and routes clicks
 * on search_text to onSearchClick. It keeps the clicked view so unbind can detach the listener and
 * drop every reference it set.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingGuideFragment_ViewBinding implements Unbinder {
  private ListingGuideFragment target;

  private View viewSearchText;

  @UiThread
  public ListingGuideFragment_ViewBinding(final ListingGuideFragment target, View source) {
    this.target = target;

    View view;
    target.mListingGuide = Utils.findRequiredViewAsType(source, R.id.listing_guide, "field 'mListingGuide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_text, "method 'onSearchClick'");
    viewSearchText = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a
    // double tap calls onSearchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingGuideFragment target = this.target;
    // A second unbind fails fast, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListingGuide = null;

    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
  }
}
