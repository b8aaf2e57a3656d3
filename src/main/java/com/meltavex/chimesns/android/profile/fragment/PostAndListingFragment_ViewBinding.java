/*
 * Binds PostAndListingFragment's tab strip and pager to the views with ids tabLayout and
 * viewPager, and throws at construction if either is absent. unbind clears both fields and throws
 * if it is called a second time.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PostAndListingFragment_ViewBinding implements Unbinder {
  private PostAndListingFragment target;

  public PostAndListingFragment_ViewBinding(PostAndListingFragment target, View source) {
    this.target = target;

    // These fields must be set before the fragment's initView, which dereferences both of them.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PostAndListingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
