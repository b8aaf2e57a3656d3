/*
 * Connects FeedMediaActivity's bound fields and its back-button handler to views found inside a
 * source view, and undoes the link on unbind. The constructor requires each id to exist, so a
 * layout missing media_root, media_view_pager, index or back fails here rather than later. Clicks
 * on back go through a debouncing listener before reaching onBackClick.
 */
package com.meltavex.chimesns.android.feed.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class FeedMediaActivity_ViewBinding implements Unbinder {
  private FeedMediaActivity target;

  private View backView;

  @UiThread
  public FeedMediaActivity_ViewBinding(final FeedMediaActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.media_root, "field 'mRootView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.media_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndexTV = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before calling
    // onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  /**
   * A second call throws because target is nulled on the first. The click listener is removed so
   * the back view no longer refers to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedMediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mViewPager = null;
    target.mIndexTV = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
