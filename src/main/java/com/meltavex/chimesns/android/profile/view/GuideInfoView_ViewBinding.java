/*
 * Finds the guide layout in the inflated view, casts it to LinearLayout and stores it in the
 * view's field; unbind clears that field and may run only once, throwing on a repeat.
 */
package com.meltavex.chimesns.android.profile.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class GuideInfoView_ViewBinding implements Unbinder {
  private GuideInfoView target;

  public GuideInfoView_ViewBinding(GuideInfoView target, View source) {
    this.target = target;

    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'mGuideLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GuideInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideLayout = null;
  }
}
