/*
 * Connects the three view fields of ListingPhotoDetailFragment to views found by id under the
 * given root, and clears them again on unbind. The constructor must run before the fragment uses
 * those fields, and unbind may be called only once.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.IgnoreKBRelativeLayout;

public class ListingPhotoDetailFragment_ViewBinding implements Unbinder {
  private ListingPhotoDetailFragment target;

  @UiThread
  public ListingPhotoDetailFragment_ViewBinding(ListingPhotoDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mViewPagerLayout'", IgnoreKBRelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPhotoIndex = Utils.findRequiredViewAsType(source, R.id.photo_index, "field 'mPhotoIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingPhotoDetailFragment target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerLayout = null;
    target.mViewPager = null;
    target.mPhotoIndex = null;
  }
}
