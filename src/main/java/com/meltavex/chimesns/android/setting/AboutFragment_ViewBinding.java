/*
 * Connects AboutFragment to its inflated layout. The constructor assigns the app name text view
 * and attaches click listeners that call the fragment's matching methods on the rate, privacy and
 * terms cells, and unbind reverses both steps.
 */
package com.meltavex.chimesns.android.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * The cell views are kept so that unbind can detach their listeners.
   */
  private View rateCell;

  private View privacyCell;

  private View termsCell;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has a different type.
    target.mAppNameTV = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppNameTV'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rate_cell, "method 'onRateCellClick'");
    rateCell = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap is handled, so
    // one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateCellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_cell, "method 'onPrivacyCellClick'");
    privacyCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyCellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_cell, "method 'onTermsCellClick'");
    termsCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsCellClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppNameTV = null;

    rateCell.setOnClickListener(null);
    rateCell = null;
    privacyCell.setOnClickListener(null);
    privacyCell = null;
    termsCell.setOnClickListener(null);
    termsCell = null;
  }
}
