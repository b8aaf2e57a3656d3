/*
 * Binds the TabLayout and ViewPager of the verification layout into VerifyTabFragment by id when
 * ButterKnife.bind runs; both lookups throw if the view is absent or of another type. unbind
 * clears the two fields and throws if called again.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class VerifyTabFragment_ViewBinding implements Unbinder {
  private VerifyTabFragment target;

  public VerifyTabFragment_ViewBinding(VerifyTabFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VerifyTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
