/*
 * Binds HomeActivity's view fields from a source view and connects the navigation head's click to
 * onNavigationIconClick; unbind reverses both. Each required lookup throws if its id is absent,
 * and the typed lookups also throw if the view has the wrong class. A missing view therefore fails
 * during binding instead of later.
 */
package com.meltavex.chimesns.android.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.AutoHideView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view it was attached to.
   */
  private View navigationHeadView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.navigation_head, "field 'mNavigationHead' and method 'onNavigationIconClick'");
    target.mNavigationHead = Utils.castView(view, R.id.navigation_head, "field 'mNavigationHead'", RoundedImageView.class);
    navigationHeadView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so
    // rapid taps reach onNavigationIconClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationIconClick();
      }
    });
    target.mDrawerContent = Utils.findRequiredView(source, R.id.home_activity_root_view, "field 'mDrawerContent'");
    target.mLeftDrawer = Utils.findRequiredView(source, R.id.me_fragment, "field 'mLeftDrawer'");
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mTabView'", HomeTabView.class);
    target.mPublishGuideView = Utils.findRequiredViewAsType(source, R.id.publish_guide, "field 'mPublishGuideView'", AutoHideView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws. Nulling the fields stops the
    // activity from holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationHead = null;
    target.mDrawerContent = null;
    target.mLeftDrawer = null;
    target.mTabView = null;
    target.mPublishGuideView = null;
    target.mFragmentContainer = null;

    navigationHeadView.setOnClickListener(null);
    navigationHeadView = null;
  }
}
