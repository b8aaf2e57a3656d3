/*
 * Wires the fragment's pager field and two button click handlers from the inflated view, and
 * undoes that wiring in unbind. The lookups throw if view_pager, dont_show_btn or continue_btn is
 * missing from the layout. The two button views are kept in fields so unbind can detach their
 * listeners.
 */
package com.meltavex.chimesns.android.socialaccount.instagram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class InstagramPostGuideFragment_ViewBinding implements Unbinder {
  private InstagramPostGuideFragment target;

  private View dontShowView;

  private View continueView;

  @UiThread
  public InstagramPostGuideFragment_ViewBinding(final InstagramPostGuideFragment target,
      View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.dont_show_btn, "method 'onDontShowClick'");
    dontShowView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not run
    // startInsApp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDontShowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onContiuneClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContiuneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstagramPostGuideFragment target = this.target;
    // unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;

    dontShowView.setOnClickListener(null);
    dontShowView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
