/*
 * Assigns HomeFragmentTitleBar's two slot containers from a source view, throwing if either id is
 * missing or not a FrameLayout. unbind clears them again.
 */
package com.meltavex.chimesns.android.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class HomeFragmentTitleBar_ViewBinding implements Unbinder {
  private HomeFragmentTitleBar target;

  public HomeFragmentTitleBar_ViewBinding(HomeFragmentTitleBar target, View source) {
    this.target = target;

    target.mLeftContainer = Utils.findRequiredViewAsType(source, R.id.left_container, "field 'mLeftContainer'", FrameLayout.class);
    target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'mRightContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws.
    HomeFragmentTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftContainer = null;
    target.mRightContainer = null;
  }
}
