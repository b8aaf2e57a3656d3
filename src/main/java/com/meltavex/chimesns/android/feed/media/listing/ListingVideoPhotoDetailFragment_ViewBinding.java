/*
 * Binds the fragment's view fields to views found by id under the given root and routes taps on
 * the back view to onBackClick; unbind reverses both. Each lookup throws when its view is missing,
 * with a message naming the field, so the layout must contain every id used here.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class ListingVideoPhotoDetailFragment_ViewBinding implements Unbinder {
  private ListingVideoPhotoDetailFragment target;

  /**
   * Kept so unbind can still remove the click listener after the target's fields are cleared.
   */
  private View titleBackView;

  @UiThread
  public ListingVideoPhotoDetailFragment_ViewBinding(
      final ListingVideoPhotoDetailFragment target, View source) {
    this.target = target;

    target.mTitleViewLayout = Utils.findRequiredViewAsType(source, R.id.title_view_layout, "field 'mTitleViewLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_view_back, "field 'mTitleViewBack' and method 'onBackClick'");
    target.mTitleViewBack = view;
    titleBackView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.title_view_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_view_pager, "field 'mViewPager'", ViewPager.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'bottomLayout'", KeyboardLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingVideoPhotoDetailFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleViewLayout = null;
    target.mTitleViewBack = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.bottomLayout = null;

    // Removing the listener stops later taps from reaching a fragment whose views are gone.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
