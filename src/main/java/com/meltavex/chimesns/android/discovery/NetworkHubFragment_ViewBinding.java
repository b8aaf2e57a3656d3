/*
 * Attaches NetworkHubFragment to its layout: it finds the tab layout, view pager and search button
 * by id, stores them in the fragment's fields, and routes search button clicks to search(). unbind
 * reverses all of this and may be called only once per binding.
 */
package com.meltavex.chimesns.android.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class NetworkHubFragment_ViewBinding implements Unbinder {
  private NetworkHubFragment target;

  private View viewSearch;

  @UiThread
  public NetworkHubFragment_ViewBinding(final NetworkHubFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.discovery_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discovery_viewPager, "field 'mViewPager'", ViewPager.class);
    // The search button is also kept in viewSearch, so unbind can still detach its click listener
    // after the fragment's field has been cleared.
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'search'");
    target.btnSearch = view;
    viewSearch = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkHubFragment target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.btnSearch = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
